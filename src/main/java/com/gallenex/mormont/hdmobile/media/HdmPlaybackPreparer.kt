/*
 * Lets the media session prepare the ExoPlayer from a search query. It waits for the video source
 * to be ready, searches it, and loads any result into the player. Custom commands are declined by
 * returning false.
 */
package com.gallenex.mormont.hdmobile.media

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.upstream.DataSource
import com.gallenex.mormont.hdmobile.media.library.VideoSource
import com.gallenex.mormont.media.utils.toMediaSource

class HdmPlaybackPreparer(
  private val videoSource: VideoSource,
  private val exoPlayer: ExoPlayer,
  private val dataSourceFactory: DataSource.Factory
) : MediaSessionConnector.PlaybackPreparer {

  override fun getSupportedPrepareActions(): Long {
    // This is a bitwise or of four action flags, which the session reports as the prepare and play
    // actions this preparer accepts.
    return PlaybackStateCompat.ACTION_PREPARE_FROM_URI or
      PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
      PlaybackStateCompat.ACTION_PLAY_FROM_URI or
      PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
  }

  override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
  }

  override fun onPrepare(playWhenReady: Boolean) {
  }

  override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
    videoSource.whenReady {
      // Null extras become an empty bundle, so search always receives one; an empty result leaves
      // the player untouched.
      val itemToPlay = videoSource.search(query, extras ?: Bundle.EMPTY)
      if (itemToPlay.isNotEmpty()) {
        val mediaSource = itemToPlay.toMediaSource(dataSourceFactory)
        exoPlayer.prepare(mediaSource)
        // This is set after prepare: true starts playback once the item is ready, and false leaves
        // the prepared item paused.
        exoPlayer.playWhenReady = playWhenReady
      }
    }
  }

  override fun onCommand(
    player: Player,
    controlDispatcher: ControlDispatcher,
    command: String,
    extras: Bundle?,
    cb: ResultReceiver?
  ): Boolean {
    return false
  }

  override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
  }
}
