/*
 * Builds the navigation actions that leave the content detail screen. Each private data class
 * pairs one R.id action with the single argument it carries, and the companion factories hand it
 * out typed only as NavDirections. When getArguments is called, the argument goes into a new
 * Bundle under a fixed key, as Parcelable if its class implements that and otherwise as
 * Serializable.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectItemModel
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import java.io.Serializable

class ContentDetailFragmentDirections private constructor() {
  /**
   * Targets the video player activity, and as a data class two actions with equal media compare
   * equal.
   */
  private data class ActionContentDetailFragmentToVideoPlayerActivity(
    val media: MediaContent
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_contentDetailFragment_to_videoPlayerActivity

    @SuppressLint("SyntheticAccessor")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The test is on the declared class MediaContent, not on the runtime value, so every call
        // takes the same branch. Parcelable wins when both interfaces are implemented.
        if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
          result.putParcelable("media", this.media as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
          result.putSerializable("media", this.media as Serializable)
        } else {
          // Reached only if MediaContent implements neither interface, so the failure shows when
          // getArguments runs, not when the action is built.
          throw UnsupportedOperationException(MediaContent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs a SelectItemModel under the key select, in the same way as the media actions.
   */
  private data class ActionContentDetailFragmentToVideoItemSelect(
    val select: SelectItemModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_contentDetailFragment_to_videoItemSelect

    @SuppressLint("SyntheticAccessor")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
          result.putParcelable("select", this.select as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
          result.putSerializable("select", this.select as Serializable)
        } else {
          throw UnsupportedOperationException(SelectItemModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the same media key as the activity action but reaches the one-player fragment through
   * its own action id.
   */
  private data class ActionContentDetailFragmentToOnePlayerFragment(
    val media: MediaContent
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_contentDetailFragment_to_onePlayerFragment

    @SuppressLint("SyntheticAccessor")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java)) {
          result.putParcelable("media", this.media as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
          result.putSerializable("media", this.media as Serializable)
        } else {
          throw UnsupportedOperationException(MediaContent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * These factories are the only way to get the actions, because both the action classes and the
   * outer constructor are private.
   */
  companion object {
    fun actionContentDetailFragmentToVideoPlayerActivity(media: MediaContent): NavDirections =
        ActionContentDetailFragmentToVideoPlayerActivity(media)

    fun actionContentDetailFragmentToVideoItemSelect(select: SelectItemModel): NavDirections =
        ActionContentDetailFragmentToVideoItemSelect(select)

    fun actionContentDetailFragmentToOnePlayerFragment(media: MediaContent): NavDirections =
        ActionContentDetailFragmentToOnePlayerFragment(media)
  }
}
