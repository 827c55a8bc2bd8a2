/*
 * Shows and hides the playback notification for an ExoPlayer, taking its title, text, tap action
 * and artwork from the media session's metadata. The PlayerNotificationManager is built once with
 * its own channel and notification id. showNotification and hideNotification then attach or detach
 * the player. Artwork loads asynchronously with Glide and comes back through the notification's
 * bitmap callback.
 */
package com.gallenex.mormont.hdmobile.media

import android.content.Context
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.gallenex.mormont.hdmobile.R

const val PLAYBACK_NOTIFICATION_ID = 45924
const val PLAYBACK_CHANNEL_ID = "com.gallenex.mormont.hdmobile.media.PLAYBACK"

class HdmNotificationManager(
  private val context: Context,
  private val player: ExoPlayer,
  sessionToken: MediaSessionCompat.Token,
  notificationListener: PlayerNotificationManager.NotificationListener
) {

  private val notificationManager =
    PlayerNotificationManager.createWithNotificationChannel(
      context,
      PLAYBACK_CHANNEL_ID,
      R.string.playback_channel_name,
      R.string.playback_channel_description,
      PLAYBACK_NOTIFICATION_ID,
      DescriptionAdapter(MediaControllerCompat(context, sessionToken)),
      notificationListener
    ).apply {
      setMediaSessionToken(sessionToken)
      // With navigation actions off and both increments set to 0 below, the notification shows no
      // previous, next, rewind or fast-forward buttons.
      setUseNavigationActions(false)
      setRewindIncrementMs(0)
      setPriority(NotificationCompat.PRIORITY_HIGH)
      setUseChronometer(false)
      setFastForwardIncrementMs(0)
    }

  fun hideNotification() {
    // Detaching the player takes the notification down, and calling showNotification again reposts
    // it.
    notificationManager.setPlayer(null)
  }

  fun showNotification() {
    notificationManager.setPlayer(player)
  }

  private inner class DescriptionAdapter(private val controller: MediaControllerCompat) :
    PlayerNotificationManager.MediaDescriptionAdapter {

    override fun createCurrentContentIntent(player: Player): PendingIntent? =
      controller.sessionActivity

    override fun getCurrentContentText(player: Player): CharSequence? =
      controller.metadata?.description?.subtitle

    /**
     * The title must be non-null, so missing metadata or a missing title falls back to an empty
     * string.
     */
    override fun getCurrentContentTitle(player: Player): CharSequence =
      controller.metadata?.description?.title ?: ""

    override fun getCurrentLargeIcon(
      player: Player,
      callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {
      val iconUri = controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)?.let { Uri.parse(it) }
      // Returns null at once so the notification is posted without art; when Glide finishes,
      // onResourceReady passes the bitmap to callback, which updates the icon. With no art URI,
      // nothing is loaded.
      return if (iconUri != null) {
        Glide.with(context).asBitmap()
          .load(iconUri)
          .into(object : CustomTarget<Bitmap>(SIZE_ORIGINAL, SIZE_ORIGINAL) {
            override fun onLoadCleared(placeholder: Drawable?) { /* not required */ }

            override fun onResourceReady(
              resource: Bitmap, transition: Transition<in Bitmap>?
            ) {
              callback.onBitmap(resource)
            }
          })

        null
      } else {
        null
      }
    }
  }
}
