/*
 * Builds the navigation actions that leave the history screen, each pairing a navigation action id
 * with an argument Bundle. The class has a private constructor and the action types are private,
 * so the companion factories are the only way to get these directions. Nothing is serialized at
 * creation. The Bundle is assembled fresh each time getArguments is called. Both player actions
 * put a MediaContent under the "media" key. The detail action carries itemId and an optional
 * poster.
 */
package com.gallenex.mormont.hdmobile.feat.history.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import java.io.Serializable

class HistoryFragmentDirections private constructor() {
    private data class ActionHistoryFragmentToVideoPlayerActivity(
        val media: MediaContent
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_historyFragment_to_videoPlayerActivity

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check tests the MediaContent class, not the instance, so every call takes the
            // same branch. Parcelable is tried first, so a class implementing both interfaces is
            // stored as Parcelable.
            if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
                result.putParcelable("media", media as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
                result.putSerializable("media", media as Serializable)
            } else {
                // The failure surfaces only when getArguments runs, not when the factory creates
                // the action.
                throw UnsupportedOperationException(MediaContent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionHistoryFragmentToOnePlayerFragment(
        val media: MediaContent
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_historyFragment_to_onePlayerFragment

        /**
         * Uses the same "media" key and type checks as the video player action, so both
         * destinations read the argument the same way.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
                result.putParcelable("media", media as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
                result.putSerializable("media", media as Serializable)
            } else {
                throw UnsupportedOperationException(MediaContent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionHistoryFragmentToContentDetailFragment(
        val itemId: Long,
        val poster: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_historyFragment_to_contentDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // itemId is always written, 0 included, since a primitive long has no absent state
            // here.
            result.putLong("itemId", itemId)
            // When poster is left at its null default, putString still adds the "poster" key with
            // a null value instead of omitting it.
            result.putString("poster", poster)
            return result
        }
    }

    companion object {
        fun actionHistoryFragmentToVideoPlayerActivity(media: MediaContent): NavDirections =
            ActionHistoryFragmentToVideoPlayerActivity(media)

        fun actionHistoryFragmentToOnePlayerFragment(media: MediaContent): NavDirections =
            ActionHistoryFragmentToOnePlayerFragment(media)

        /**
         * poster is optional, so callers with only an id can navigate to the detail screen.
         */
        fun actionHistoryFragmentToContentDetailFragment(itemId: Long, poster: String? = null):
                NavDirections = ActionHistoryFragmentToContentDetailFragment(itemId, poster)
    }
}
