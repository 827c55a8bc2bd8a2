package com.gallenex.mormont.hdmobile.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.gallenex.mormont.hdmobile.media.library.StreamMetadata
import com.gallenex.mormont.hdmobile.media.library.StreamVideoSource
import com.gallenex.mormont.hdmobile.media.playback.UniversalMediaSourceFactory
import com.gallenex.mormont.hdmobile.media.widget.ResolutionTrackNameProvider

/**
 * Plays a queue of [MediaItem]s on a local player shown in [localPlayerView], reports the playback
 * to [listener], and publishes it through a media session and its notification.
 *
 * The local player is the only one: [castContext], when there is one, is only held for the cast
 * controls, and [castControlView] stays hidden.
 */
class PlayerManager(
    context: Context,
    private val localPlayerView: PlayerView,
    private val castContext: CastContext?,
    castControlView: PlayerControlView,
    private val listener: Listener,
    mediaSourceFactory: UniversalMediaSourceFactory
) : Player.Listener {

    interface Listener {
        fun onStartPlaying()
        fun onQueuePositionChanged(previousIndex: Int, newIndex: Int)
        fun onError(msg: String)
        fun onTrackQualityChanged(quality: String)
        fun attachPlayer(player: Player)
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    }

    /**
     * Built with a [DefaultTrackSelector], which the quality list needs.
     */
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context)
        .setTrackSelector(DefaultTrackSelector(context))
        .setMediaSourceFactory(mediaSourceFactory)
        .build()

    val currentPosition: Long
        get() = player.currentPosition

    /**
     * 0 while the duration is unknown.
     */
    val totalDuration: Long
        get() = if (player.duration == C.TIME_UNSET) 0 else player.duration

    /**
     * The streams of the queued items; [videoSource] builds its catalogue from this list.
     */
    private val streams = mutableListOf<StreamMetadata>()
    private val videoSource = StreamVideoSource(streams)
    /**
     * Stays unset until the first transition; onMediaItemTransition compares against it so that
     * only real index changes are reported.
     */
    private var currentItemIndex = C.INDEX_UNSET

    private val mediaSession = MediaSessionCompat(context, TAG)
    private val mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
        // The connector hands the session's prepare and play-from requests to this preparer.
        setPlaybackPreparer(HdmPlaybackPreparer(videoSource, player, mediaSourceFactory.dataSourceFactory))
        // The session shows the catalogue entry of the current item.
        setMediaMetadataProvider { current ->
            videoSource.find { item ->
                item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == current.currentMediaItem?.mediaId
            }
        }
    }
    /**
     * The listener is empty, so no notification callback is handled.
     */
    private val notificationManager = HdmNotificationManager(
        context,
        player,
        mediaSession.sessionToken,
        object : PlayerNotificationManager.NotificationListener {}
    )

    init {
        // Registered before any item is queued, so the callbacks below miss no event.
        player.addListener(this)
        localPlayerView.player = player
        castControlView.hide()
        listener.attachPlayer(player)
    }

    /**
     * Connects the media session to the player and shows the playback notification.
     */
    fun registerMediaSession() {
        mediaSession.isActive = true
        mediaSessionConnector.setPlayer(player)
        notificationManager.showNotification()
    }

    /**
     * Appends the item to the queue, prepares the player if it is idle and plays.
     */
    fun addItem(item: MediaItem) {
        (item.playbackProperties?.tag as? StreamMetadata)?.let { stream ->
            streams += stream
            // Reloads the catalogue, so the metadata provider and the preparer find the new
            // stream.
            videoSource.load()
        }
        player.addMediaItem(item)
        player.prepare()
        // Always plays, even if the user had paused before the item was added.
        player.playWhenReady = true
    }

    /**
     * Seeks the last queued item to [positionMs]; [C.TIME_UNSET] means its default position.
     */
    fun continueFrom(positionMs: Long) {
        // Targets the item just appended by addItem; with an empty queue the index is -1 and
        // seekTo throws IllegalSeekPositionException.
        player.seekTo(player.mediaItemCount - 1, positionMs)
    }

    fun pausePlaying() {
        player.pause()
    }

    /**
     * Removes the notification and the session and releases the player; the manager is unusable
     * afterwards.
     */
    fun release() {
        // The notification and the session let go of the player before it is released, so neither
        // of them touches a released player.
        notificationManager.hideNotification()
        mediaSessionConnector.setPlayer(null)
        mediaSession.release()
        player.removeListener(this)
        // Unbinds the view so it does not keep a released player.
        localPlayerView.player = null
        player.release()
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Both callbacks report the pair (playWhenReady, state), so the listener gets the full
        // state on either change.
        listener.onPlayerStateChanged(player.playWhenReady, state)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        listener.onPlayerStateChanged(playWhenReady, player.playbackState)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Only starts are reported; pauses and stalls reach the listener through
        // onPlayerStateChanged.
        if (isPlaying) {
            listener.onStartPlaying()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Falls back to toString when the error has no message, so the listener never gets null.
        listener.onError(error.message ?: error.toString())
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val previousIndex = currentItemIndex
        // A null item means the timeline went empty, and the index returns to unset.
        currentItemIndex = if (mediaItem == null) C.INDEX_UNSET else player.currentWindowIndex
        // A transition that keeps the same index, e.g. one item repeating, is not reported.
        if (currentItemIndex != previousIndex) {
            listener.onQueuePositionChanged(previousIndex, currentItemIndex)
        }
    }

    /**
     * Reports the selected format of the video renderer, e.g. "720p".
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        // Renderer indexes depend on how the player was built, so the video renderer is looked up
        // by type.
        val videoRenderer = (0 until player.rendererCount).firstOrNull { player.getRendererType(it) == C.TRACK_TYPE_VIDEO }
        // Nothing is reported when there is no video renderer or no video track is selected, e.g.
        // an audio-only stream.
        val selection = videoRenderer?.let { trackSelections[it] } as? ExoTrackSelection ?: return
        listener.onTrackQualityChanged(ResolutionTrackNameProvider.getTrackName(selection.selectedFormat))
    }

    companion object {
        private const val TAG = "PlayerManager"
    }
}
