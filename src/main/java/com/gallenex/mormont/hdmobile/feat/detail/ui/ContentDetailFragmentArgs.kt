/*
 * Carries the detail screen's arguments to and from a Bundle. toBundle writes itemId and poster
 * under keys of the same names, and fromBundle reads them back, so the two methods must keep
 * matching key strings.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class ContentDetailFragmentArgs(
    val itemId: Long,
    val poster: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("itemId", this.itemId)
        result.putString("poster", this.poster)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentDetailFragmentArgs {
            bundle.classLoader = ContentDetailFragmentArgs::class.java.classLoader
            val __itemId : Long
            // itemId has no default, so a Bundle without it fails at once instead of yielding a
            // made-up id.
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getLong("itemId")
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            val __poster : String?
            if (bundle.containsKey("poster")) {
                __poster = bundle.getString("poster")
            } else {
                __poster = null
            }
            return ContentDetailFragmentArgs(__itemId, __poster)
        }
    }
}
