/*
 * Navigation actions for the content item select screen. Each private data class pairs one action
 * id with the single value it carries, and builds a fresh Bundle under a fixed key ("select" or
 * "media") each time getArguments is called. Callers only get the NavDirections interface from the
 * companion factory functions, so the concrete classes stay hidden.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectItemModel
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; everything is reached through
 * the companion object.
 */
class ContentItemSelectFragmentDirections private constructor() {

    /**
     * Action that leads back to the same destination with a new selection; as a data class, two
     * instances with equal selections compare equal.
     */
    private data class ActionVideoItemSelectSelf(val select: SelectItemModel) : NavDirections {
        override fun getActionId() = R.id.action_videoItemSelect_self

        override fun getArguments() = Bundle().apply {
            // The check is on the declared class, not the runtime object, so for a given model
            // type the same branch is taken every time. Parcelable is tested first, so a type
            // implementing both interfaces is stored as Parcelable.
            if (Parcelable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
                putParcelable("select", select as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
                putSerializable("select", select as Serializable)
            } else {
                // Thrown only when the arguments are read, not when the action is created.
                throw UnsupportedOperationException(SelectItemModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * Carries the same "media" argument as the one-player action below; the two differ only in
     * action id.
     */
    private data class ActionVideoItemSelectToVideoPlayerActivity(val media: MediaContent) : NavDirections {
        override fun getActionId() = R.id.action_videoItemSelect_to_videoPlayerActivity

        override fun getArguments() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
                putParcelable("media", media as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
                putSerializable("media", media as Serializable)
            } else {
                throw UnsupportedOperationException(MediaContent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    private data class ActionVideoItemSelectToOnePlayerFragment(val media: MediaContent) : NavDirections {
        override fun getActionId() = R.id.action_videoItemSelect_to_onePlayerFragment

        override fun getArguments() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
                putParcelable("media", media as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
                putSerializable("media", media as Serializable)
            } else {
                throw UnsupportedOperationException(MediaContent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    companion object {
        /**
         * Factory functions that hide the concrete types and return them as NavDirections.
         */
        fun actionVideoItemSelectSelf(select: SelectItemModel): NavDirections =
            ActionVideoItemSelectSelf(select)

        fun actionVideoItemSelectToVideoPlayerActivity(media: MediaContent): NavDirections =
            ActionVideoItemSelectToVideoPlayerActivity(media)

        fun actionVideoItemSelectToOnePlayerFragment(media: MediaContent): NavDirections =
            ActionVideoItemSelectToOnePlayerFragment(media)
    }
}
