/*
 * Builds the navigation request from the search screen to the content detail screen, packing the
 * item id and optional poster into a Bundle under the keys "itemId" and "poster".
 */
package com.gallenex.mormont.hdmobile.feat.search.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R

class SearchFragmentDirections private constructor() {
    companion object {
        fun actionSearchFragmentToContentDetailFragment(itemId: Long, poster: String? = null):
                NavDirections = ActionSearchFragmentToContentDetailFragment(itemId, poster)
    }

    private data class ActionSearchFragmentToContentDetailFragment(
        val itemId: Long,
        val poster: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_contentDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("itemId", this.itemId)
            // A null poster is still written under "poster", as a null value.
            result.putString("poster", this.poster)
            return result
        }
    }
}
