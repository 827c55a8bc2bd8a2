/*
 * Converts the one required navigation argument, a MediaContent kept under the key "media",
 * between a Bundle and a typed object. toBundle writes the value and fromBundle reads it back, so
 * both must use the same key string. fromBundle throws IllegalArgumentException when the key is
 * missing or holds null.
 */
package com.gallenex.mormont.hdmobile.feat.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import java.io.Serializable

data class OnePlayerFragmentArgs(
  val media: MediaContent,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // MediaContent implements Parcelable, so this first check holds and the value is stored with
    // putParcelable.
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

  @Suppress("CAST_NEVER_SUCCEEDS")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnePlayerFragmentArgs {
      // Uses this app's class loader so that the parcelled MediaContent can be rebuilt when it is
      // read from the bundle.
      bundle.setClassLoader(OnePlayerFragmentArgs::class.java.classLoader)
      val __media : MediaContent?
      if (bundle.containsKey("media")) {
        if (Parcelable::class.java.isAssignableFrom(MediaContent::class.java) ||
            Serializable::class.java.isAssignableFrom(MediaContent::class.java)) {
          __media = bundle.get("media") as MediaContent?
        } else {
          throw UnsupportedOperationException(MediaContent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected here, apart from a missing key, so
        // the error message says which case happened.
        if (__media == null) {
          throw IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue")
      }
      return OnePlayerFragmentArgs(__media)
    }
  }
}
