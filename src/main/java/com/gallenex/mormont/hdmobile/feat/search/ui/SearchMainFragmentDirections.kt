/*
 * Builds the navigation actions that leave the search main screen. The private constructor leaves
 * the two companion factories as the only entry points. The search action carries no arguments.
 * The content list action wraps a LoadMoreItem and packs it into a Bundle under the key
 * "loadMoreRequest" when the navigator reads its arguments.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import java.io.Serializable

class SearchMainFragmentDirections private constructor() {

    /**
     * As a data class, two such directions compare equal when their LoadMoreItem values are equal.
     */
    private data class ActionSearchMainFragmentToContentListFragment(
        val loadMoreRequest: LoadMoreItem
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchMainFragment_to_contentListFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type is checked at runtime, and Parcelable wins over Serializable. If
            // LoadMoreItem implements neither, the failure surfaces only here, when the arguments
            // are read during navigation.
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

    companion object {
        /**
         * Uses ActionOnlyNavDirections, so this action's argument Bundle is empty.
         */
        fun actionSearchMainFragmentToSearchFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_searchMainFragment_to_searchFragment)

        fun actionSearchMainFragmentToContentListFragment(loadMoreRequest: LoadMoreItem):
                NavDirections = ActionSearchMainFragmentToContentListFragment(loadMoreRequest)
    }
}
