/*
 * Carries the one required navigation argument, a LoadMoreItem, and moves it to and from a Bundle
 * under the key "loadMoreRequest". toBundle stores it as a Parcelable if the LoadMoreItem class
 * implements Parcelable and otherwise as a Serializable. fromBundle reads the value back and
 * throws IllegalArgumentException if the key is missing or holds null. Both methods throw
 * UnsupportedOperationException if the class implements neither interface.
 */
package com.gallenex.mormont.hdmobile.feat.list.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import java.io.Serializable

data class ContentListFragmentArgs(
    val loadMoreRequest: LoadMoreItem
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Checks the declared class rather than the instance, and Parcelable wins when both
        // interfaces are implemented.
        if (Parcelable::class.java.isAssignableFrom(LoadMoreItem::class.java)) {
            result.putParcelable("loadMoreRequest", this.loadMoreRequest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoadMoreItem::class.java)) {
            result.putSerializable("loadMoreRequest", this.loadMoreRequest as Serializable)
        } else {
            throw UnsupportedOperationException(LoadMoreItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentListFragmentArgs {
            // Gives the bundle the app's class loader so the app's own LoadMoreItem class can be
            // rebuilt when the value is read.
            bundle.setClassLoader(ContentListFragmentArgs::class.java.classLoader)
            val __loadMoreRequest : LoadMoreItem?
            if (bundle.containsKey("loadMoreRequest")) {
                if (Parcelable::class.java.isAssignableFrom(LoadMoreItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(LoadMoreItem::class.java)) {
                    // The nullable cast lets a stored null through, and that null is rejected just
                    // below.
                    __loadMoreRequest = bundle.get("loadMoreRequest") as LoadMoreItem?
                } else {
                    throw UnsupportedOperationException(LoadMoreItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Needed because the constructor takes a non-null LoadMoreItem.
                if (__loadMoreRequest == null) {
                    throw IllegalArgumentException("Argument \"loadMoreRequest\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loadMoreRequest\" is missing and does not have an android:defaultValue")
            }
            return ContentListFragmentArgs(__loadMoreRequest)
        }
    }
}
