/*
 * Builds the navigation action from the content list to the content detail screen. The private
 * constructor leaves the companion factory as the only entry point. The factory returns a
 * NavDirections that pairs the action id with a Bundle holding itemId as a long and poster as a
 * string that may be null.
 */
package com.gallenex.mormont.hdmobile.feat.list.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R

class ContentListFragmentDirections private constructor() {
    private data class ActionContentListFragmentToContentDetailFragment(
        val itemId: Long,
        val poster: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_contentListFragment_to_contentDetailFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("itemId", this.itemId)
            // A null poster is still written under its key, so the key is present in the bundle
            // even when it has no value.
            result.putString("poster", this.poster)
            return result
        }
    }

    companion object {
        fun actionContentListFragmentToContentDetailFragment(itemId: Long, poster: String? = null):
                NavDirections = ActionContentListFragmentToContentDetailFragment(itemId, poster)
    }
}
