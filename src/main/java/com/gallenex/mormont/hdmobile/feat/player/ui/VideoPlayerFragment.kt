/*
 * Runs the video playback screen: once the view exists it builds a PlayerManager over the local
 * player view and the cast control view, then feeds it MediaContent through updateStreamContent.
 * The latest content is kept in a field, so after the view is rebuilt, initPlayerManager replays
 * it into the new manager and resumes from its saved position. PlayerManager.Listener callbacks
 * drive the play and pause icons, the buffering spinner and the video surface's visibility.
 * onStart registers the media session, onStop pauses and reports the watched position to the host
 * VideoPlayerActivity, and onDestroyView releases the manager.
 */
package com.gallenex.mormont.hdmobile.feat.player.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.player.model.toMediaItem
import com.gallenex.mormont.hdmobile.media.PlayerManager
import com.gallenex.mormont.hdmobile.media.helpers.BrightnessReactor
import com.gallenex.mormont.hdmobile.media.playback.UniversalMediaSourceFactory
import com.gallenex.mormont.hdmobile.media.utils.CastContextSingleton
import com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView
import com.gallenex.mormont.hdmobile.media.widget.TrackSelectionView
import com.gallenex.mormont.hdmobile.media.widget.ytoverlay.YouTubeOverlay
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class VideoPlayerFragment : Fragment(R.layout.fragment_video_player), PlayerManager.Listener,
    KoinComponent {

    private lateinit var localPlayerView: PlayerView
    private lateinit var castControlView: PlayerControlView
    private lateinit var playerManager: PlayerManager
    private lateinit var handler: Handler
    /**
     * Mirrors playWhenReady from the latest state callback, so it is true while playback is
     * requested even if the player is buffering.
     */
    var isVideoPlaying = false
    private var castContext: CastContext? = null
    /**
     * Latest content passed to updateStreamContent; isInitialized checks guard every read, since
     * nothing sets it before the first call.
     */
    private lateinit var mediaContent: MediaContent

    /**
     * Resolved from Koin on first access, which happens when initPlayerManager builds the
     * PlayerManager.
     */
    private val universalMediaSourceFactory by inject<UniversalMediaSourceFactory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps this instance and its mediaContent across configuration changes while the view is
        // rebuilt, which is what lets initPlayerManager replay content into the fresh manager.
        retainInstance = true
        initPlayerManager()
        // The overlay is shown only while its animation runs and is removed from layout otherwise,
        // so it does not cover the player between gestures.
        requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).performListener(
            object : YouTubeOverlay.PerformListener {
                override fun onAnimationStart() {
                    requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).visibility =
                        View.VISIBLE
                }

                override fun onAnimationEnd() {
                    requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).visibility =
                        View.GONE
                }
            }
        )
    }

    private fun initPlayerManager() {
        val castContext = CastContextSingleton.castContext
        Timber.d("castContext: %s", castContext)
        // The layout view is an HdmPlayerView; later code looks it up again under that type to
        // reach brightnessReactor and videoSurfaceView.
        localPlayerView = requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView)
        castControlView = requireView().findViewById<PlayerControlView>(R.id.cast_control_view)
        playerManager = PlayerManager(
            requireContext(),
            localPlayerView,
            castContext,
            castControlView,
            this@VideoPlayerFragment,
            universalMediaSourceFactory,
        )
        // Needs an attached activity; the non-null assertion throws if activity or its window is
        // null.
        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView)
            .brightnessReactor =
                BrightnessReactor(
                    activity?.window!!
                )
        // Must run after playerManager is assigned, because initButtons reads
        // playerManager.player.
        initButtons()
        // Content set before this view existed is queued into the new manager here.
        if (this::mediaContent.isInitialized) {
            updateStreamContent(mediaContent)
        }
    }

    /**
     * Needs a live view, since updatePlayerUI calls requireView; only queueing into the player
     * waits for the manager to exist.
     */
    fun updateStreamContent(media: MediaContent){
        mediaContent = media
        updatePlayerUI(media)
        if (this::playerManager.isInitialized) {
            playerManager.addItem(media.toMediaItem(requireContext()))
            // Resumes at the position saveWatchedDuration stored on the last stop.
            playerManager.continueFrom(media.currentPosition)
        }
    }

    fun updateStreamContent(media: List<MediaContent?>){

    }

    override fun onStart() {
        super.onStart()
        if (this::playerManager.isInitialized) {
            playerManager.registerMediaSession()
        }
    }

    override fun onDestroy() {
        if (this::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    private fun initButtons() {
        // Picture-in-picture needs API 26 (Android O), so the button is hidden on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requireView().findViewById<ImageButton>(R.id.enterPipMode).hide()
        }

        // Locking covers the controls with an overlay, makes the unlock icon fully opaque and
        // hides the controller; after 5000 ms the icon fades to alpha 0, which hides it without
        // disabling its click listener.
        requireView().findViewById<ImageButton>(R.id.lock_enable).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.lock_screen_view).visibly()
            requireView().findViewById<ImageView>(R.id.lock_disable).alpha = 1.0f
            localPlayerView.hideController()
            // Fade out the unlock button after a while
            lifecycleScope.launch {
                delay(5000)
                requireView().findViewById<ImageView>(R.id.lock_disable).alpha = 0.0f
            }
        }

        requireView().findViewById<ImageView>(R.id.lock_disable).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.lock_screen_view).hide()
            localPlayerView.showController()
        }

        // Takes the player reference once, at setup.
        requireView().findViewById<TrackSelectionView>(R.id.track_selection_view)
            .player = playerManager.player

        // Assumes the host activity is a VideoPlayerActivity; any other host throws
        // ClassCastException.
        requireView().findViewById<ImageButton>(R.id.enterPipMode).setOnClickListener {
            (requireActivity() as VideoPlayerActivity).enterPipModeOrExit()
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            (requireActivity() as VideoPlayerActivity).onBackPressed()
        }

        val mediaRouteButton = requireView().findViewById<MediaRouteButton>(R.id.media_route_button)
        CastButtonFactory.setUpMediaRouteButton(requireContext(), mediaRouteButton)
        // Cast button visibility is decided once here from chromecastIsNearby.
        if (CastContextSingleton.chromecastIsNearby) {
            requireView().findViewById<MediaRouteButton>(R.id.media_route_button).visibly()
        } else {
            requireView().findViewById<MediaRouteButton>(R.id.media_route_button).hide()
        }
    }


    private fun showLoading(showLoading: Boolean) {
        if (showLoading) {
            requireView().findViewById<RelativeLayout>(R.id.videoPlayerLoading).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.videoPlayerLoading).visibility =
                View.GONE
        }
    }

    override fun onError(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun onTrackQualityChanged(quality: String) {
        requireView().findViewById<TrackSelectionView>(R.id.track_selection_view).setText(quality)
    }

    override fun attachPlayer(player: Player) {
        requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).player(player)
    }

    override fun onQueuePositionChanged(previousIndex: Int, newIndex: Int) {}
    override fun onStartPlaying() {
    }

    /**
     * Example: playWhenReady true with STATE_BUFFERING first sets the pause icon, then clears both
     * icons and shows the spinner; the same flag with STATE_READY keeps the pause icon, hides the
     * spinner and reveals the surface; playWhenReady false sets the play icon.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        isVideoPlaying = playWhenReady
        if (shouldShowPauseButton(playWhenReady, playbackState)) {
            requireView().findViewById<ImageButton>(R.id.exo_pause)
                .setImageResource(R.drawable.ic_media_pause)
        } else {
            requireView().findViewById<ImageButton>(R.id.exo_play)
                .setImageResource(R.drawable.ic_media_play)
        }
        if (playbackState == Player.STATE_BUFFERING && playWhenReady) {
            requireView().findViewById<ImageButton>(R.id.exo_play).setImageResource(ResourcesCompat.ID_NULL)
            requireView().findViewById<ImageButton>(R.id.exo_pause).setImageResource(ResourcesCompat.ID_NULL)
            requireView().findViewById<ProgressBar>(R.id.exo_buffering).visibly()
        } else {
            requireView().findViewById<ProgressBar>(R.id.exo_buffering).hide()
        }
        // Reveals the surface that updatePlayerUI hid when the content was loaded.
        if (playbackState == Player.STATE_READY) {
            requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).videoSurfaceView?.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        if (this::playerManager.isInitialized) {
            // Pausing first means the position read by saveWatchedDuration is where playback
            // actually stopped.
            playerManager.pausePlaying()
            saveWatchedDuration()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        playerManager.release()
        super.onDestroyView()
    }

    /**
     * ENDED and IDLE give the play icon even when playWhenReady is true, so the user can start
     * playback again.
     */
    private fun shouldShowPauseButton(playWhenReady: Boolean, playbackState: Int): Boolean {
        return playbackState != Player.STATE_ENDED
                && playbackState != Player.STATE_IDLE
                && playWhenReady
    }

    /**
     * Updates player title and subtitle.
     */
    private fun updatePlayerUI(mediaContent: MediaContent) {

        requireView().findViewById<TextView>(R.id.episodeTitle).text = mediaContent.title

        val seasonId = mediaContent.seasonId
        if (seasonId != null) {
            requireView().findViewById<TextView>(R.id.episodeSubtitle).visibly()
            requireView().findViewById<TextView>(R.id.episodeSubtitle).text = getString(
                R.string.serial_current_season_episode,
                seasonId,
                mediaContent.episodeId ?: 0,
            )
        } else {
            requireView().findViewById<TextView>(R.id.episodeSubtitle).hide()
        }

        // Kept hidden until onPlayerStateChanged reports STATE_READY.
        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).videoSurfaceView?.also {
            it.hide()
        }

        // Shows the controller automatically, so the title and subtitle set above are visible when
        // the new content starts.
        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView)
            .setControllerAutoShow(true)
    }

    /**
     * Writes the current position and total duration back into mediaContent, which the next replay
     * resumes from; the host activity is told only when the position is above 0, so a stop at
     * position 0 updates the field but is not reported.
     */
    private fun saveWatchedDuration() {
        if (this::mediaContent.isInitialized) {
            val currentPosition = playerManager.currentPosition
            mediaContent.duration = playerManager.totalDuration
            mediaContent.currentPosition = currentPosition
            if(currentPosition>0) {
                (activity as VideoPlayerActivity).updateWatchedValue(mediaContent)
            }
        }
    }
}
