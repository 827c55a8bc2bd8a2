/*
 * Builds NavDirections for the two navigations leaving the home screen, each pairing an action id
 * with an argument Bundle. The constructor and both data classes are private, so the companion
 * factories are the only way to get an instance. Callers hand the result to
 * NavController.navigate, which reads getActionId and getArguments.
 */
package com.gallenex.mormont.hdmobile.feat.home.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import java.io.Serializable

class HomeFragmentDirections private constructor() {
    private data class ActionHomeFragmentToContentListFragment(
        val loadMoreRequest: LoadMoreItem
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_contentListFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch is chosen at runtime from LoadMoreItem's class: Parcelable wins if both
            // interfaces apply, Serializable is the fallback, and a type implementing neither
            // makes getArguments throw.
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
    }

    private data class ActionHomeFragmentToContentDetailFragment(
        val itemId: Long,
        val poster: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_contentDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The keys "itemId" and "poster" must match the argument names the detail destination
            // reads; a null poster is stored as a null string entry.
            result.putLong("itemId", this.itemId)
            result.putString("poster", this.poster)
            return result
        }
    }

    companion object {
        fun actionHomeFragmentToContentListFragment(loadMoreRequest: LoadMoreItem): NavDirections =
                ActionHomeFragmentToContentListFragment(loadMoreRequest)

        fun actionHomeFragmentToContentDetailFragment(itemId: Long, poster: String? = null):
                NavDirections = ActionHomeFragmentToContentDetailFragment(itemId, poster)
    }
}
