/*
 * Builds the action from the favorites screen to the content detail screen. Because the
 * constructor is private, callers get the action only through the companion factory.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R

class FavoriteFragmentDirections private constructor() {
  private data class ActionFavoriteFragmentToContentDetailFragment(
    val itemId: Long,
    val poster: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_favoriteFragment_to_contentDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("itemId", this.itemId)
      // A null poster is still written, as a null entry under the poster key.
      result.putString("poster", this.poster)
      return result
    }
  }

  companion object {
    fun actionFavoriteFragmentToContentDetailFragment(itemId: Long, poster: String? = null):
        NavDirections = ActionFavoriteFragmentToContentDetailFragment(itemId, poster)
  }
}
