/*
 * Typed holder for the player activity's single required "media" argument, converting it to and
 * from a Bundle. toBundle stores the MediaContent as Parcelable or Serializable depending on which
 * interface the class implements. fromBundle reads it back and throws when the key is absent or
 * its value is null.
 */
package com.gallenex.mormont.hdmobile.feat.player.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import java.io.Serializable

data class VideoPlayerActivityArgs(
  val media: MediaContent
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class implementing both interfaces is stored as
    // Parcelable; one implementing neither raises UnsupportedOperationException.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoPlayerActivityArgs {
      // The app's class loader is needed so the parcelled MediaContent can be unmarshalled with
      // the app's classes.
      bundle.classLoader = VideoPlayerActivityArgs::class.java.classLoader
      val __media : MediaContent?
      if (bundle.containsKey("media")) {
        if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java) ||
            Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
          // get returns the value in either stored form; a value of another type would fail this
          // cast with ClassCastException.
          __media = bundle.get("media") as MediaContent?
        } else {
          throw UnsupportedOperationException(MediaContent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key.
        if (__media == null) {
          throw IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue")
      }
      return VideoPlayerActivityArgs(__media)
    }
  }
}
