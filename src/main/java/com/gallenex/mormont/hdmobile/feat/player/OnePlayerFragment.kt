/*
 * Plays one media item passed through navigation arguments, and can hand playback to a Cast
 * device. The content is taken from the arguments and sent to the view model as a stream request.
 * When the stream arrives, the content is copied with the resolved URL, shown in the titles and
 * given to PlayerManager as a media item with its resume position. PlayerManager calls back
 * through the Listener methods, which set the play and pause icons, the buffering spinner, the
 * quality label and the double-tap overlay's player. onStart registers the media session, onStop
 * pauses playback and saves the watched position through the view model, and onDestroyView
 * releases the player.
 */
package com.gallenex.mormont.hdmobile.feat.player

import android.annotation.SuppressLint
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.enterPipModeOrExit
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.player.model.mapToStreamRequest
import com.gallenex.mormont.hdmobile.feat.player.model.toMediaItem
import com.gallenex.mormont.hdmobile.feat.player.viewmodel.PlayerViewModel
import com.gallenex.mormont.hdmobile.media.PlayerManager
import com.gallenex.mormont.hdmobile.media.helpers.BrightnessReactor
import com.gallenex.mormont.hdmobile.media.playback.UniversalMediaSourceFactory
import com.gallenex.mormont.hdmobile.media.utils.CastContextSingleton
import com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView
import com.gallenex.mormont.hdmobile.media.widget.TrackSelectionView
import com.gallenex.mormont.hdmobile.media.widget.ytoverlay.YouTubeOverlay

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

@SuppressLint("ClickableViewAccessibility")
class OnePlayerFragment : Fragment(R.layout.fragment_video_player), PlayerManager.Listener, KoinComponent {
    private lateinit var handler: Handler
    /**
     * Holds the content currently loaded. Each stream emission replaces it, and onStop writes the
     * position and duration back into it.
     */
    private lateinit var mediaContent: MediaContent
    private val viewModel: PlayerViewModel by viewModel()
    private val args: OnePlayerFragmentArgs by navArgs()
    private lateinit var localPlayerView: PlayerView
    private lateinit var castControlView: PlayerControlView
    private val universalMediaSourceFactory by inject<UniversalMediaSourceFactory>()
    /**
     * Taken from CastContextSingleton and may be null. It is passed to PlayerManager as is.
     */
    private var castContext: CastContext? = null
    /**
     * Holds the last playWhenReady reported to onPlayerStateChanged. The picture-in-picture button
     * passes it to enterPipModeOrExit.
     */
    var isVideoPlaying = false
    private lateinit var playerManager: PlayerManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps this instance, and with it mediaContent, across configuration changes. That is
        // what lets the guard in initData skip the second fetch.
        retainInstance = true
        // The order matters. mediaContent must be set before observers can emit, and playerManager
        // is built before the observers are attached, so the first emission can add an item
        // instead of hitting the isInitialized guard in updateStreamContent.
        initData()
        initPlayerManager()
        initObserver()
    }

    private fun initData() {
        // A retained instance keeps its content, with the position saved on stop, and its fetched
        // stream, so a recreated view continues from there.
        if (::mediaContent.isInitialized) return
        mediaContent = args.media
        // The result comes back through viewModel.stream, which initObserver observes.
        viewModel.fetchStream(mediaContent.mapToStreamRequest())
    }

    private fun initObserver() {
        viewModel.stream.observe(
            viewLifecycleOwner,
            Observer {
                // Uses the master manifest when present, otherwise the HLS URL of the first
                // stream. The copy keeps the title, ids and any saved currentPosition.
                updateStreamContent(mediaContent.copy(stream = it.masterManifest ?: it.streams[0].hls))
            },
        )

        viewModel.serialStreams.observe(
            viewLifecycleOwner,
            Observer {
                // Null entries stay null. Each non-null entry is a copy of the current
                // mediaContent with only stream replaced.
                val updatedMedia =
                    it.map { extraMedia ->
                        extraMedia?.let {
                            mediaContent.copy(stream = extraMedia.masterManifest ?: extraMedia.streams[0].hls)
                        }
                    }
                updateStreamContent(updatedMedia)
            },
        )
    }

    private fun initPlayerManager() {
        // The overlay is visible only while its animation runs and is set to GONE when the
        // animation ends.
        requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay)
            .performListener(object : YouTubeOverlay.PerformListener {
                override fun onAnimationStart() {
                    with(requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay)) {
                        visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd() {
                    requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).visibility = View.GONE
                }
            })
        castContext = CastContextSingleton.castContext
        Timber.d("castContext: %s", castContext)

        localPlayerView = requireView().findViewById(R.id.exoPlayerView)
        castControlView = requireView().findViewById(R.id.cast_control_view)

        // Passes this fragment as the listener, so the callbacks below start once the manager is
        // built.
        playerManager =
            PlayerManager(
                requireContext(),
                localPlayerView,
                castContext,
                castControlView,
                this,
                universalMediaSourceFactory,
            )

        // Given the activity's window, since brightness is a per-window setting.
        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).brightnessReactor =
            BrightnessReactor(
                requireActivity().window,
            )
        initButtons()
    }

    override fun onStart() {
        super.onStart()
        // Guarded because playerManager is a lateinit field.
        if (::playerManager.isInitialized) {
            playerManager.registerMediaSession()
        }
    }

    override fun onDestroy() {
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initButtons() {
        // picture in picture needs Android O or later
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requireView().findViewById<ImageButton>(R.id.enterPipMode).hide()
        }

        // Locking shows the lock overlay and hides the controller. The unlock icon starts fully
        // opaque and its alpha drops to 0 after 5000 ms. A zero alpha does not stop clicks, so
        // tapping the same spot still unlocks.
        requireView().findViewById<ImageButton>(R.id.lock_enable)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<ConstraintLayout>(R.id.lock_screen_view)
                        .visibly()
                    requireView().findViewById<ImageView>(R.id.lock_disable).alpha = 1f
                    localPlayerView.hideController()
                    lifecycleScope.launch {
                        delay(5000)
                        requireView().findViewById<ImageView>(R.id.lock_disable).alpha = 0f
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.lock_disable)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<ConstraintLayout>(R.id.lock_screen_view)
                        .hide()
                    // Unlocking reverses the lock: the overlay is hidden and the controller is
                    // shown again.
                    localPlayerView.showController()
                }
            })

        // The track view gets the player object that exists at setup time.
        requireView().findViewById<TrackSelectionView>(R.id.track_selection_view).player = playerManager.player
        requireView().findViewById<ImageButton>(R.id.enterPipMode).setOnClickListener {
            localPlayerView.hideController()
            activity?.enterPipModeOrExit(isVideoPlaying)
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { findNavController().popBackStack() }

        // The route button is always wired up, but it is shown only if a Chromecast was nearby
        // when the view was set up.
        CastButtonFactory.setUpMediaRouteButton(requireContext(), requireView().findViewById(R.id.media_route_button))
        if (CastContextSingleton.chromecastIsNearby) {
            requireView().findViewById<MediaRouteButton>(R.id.media_route_button).visibly()
        } else {
            requireView().findViewById<MediaRouteButton>(R.id.media_route_button).hide()
        }
    }

    private fun updateStreamContent(media: MediaContent) {
        // Stored first, so that saveWatchedDuration later writes its position into this newest
        // copy.
        mediaContent = media

        updatePlayerUI(media)

        if (::playerManager.isInitialized) {
            playerManager.addItem(media.toMediaItem(requireContext()))
            // Seeks after adding the item. For content never watched the position is presumably 0;
            // a saved 90000 would resume at 90 s.
            playerManager.continueFrom(media.currentPosition)
        }
    }

    fun updateStreamContent(media: List<MediaContent?>) = Unit

    private fun showLoading(showLoading: Boolean) {
        if (showLoading) {
            requireView().findViewById<RelativeLayout>(R.id.videoPlayerLoading).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.videoPlayerLoading).visibility = View.GONE
        }
    }

    override fun onStartPlaying() = Unit

    override fun onQueuePositionChanged(
        previousIndex: Int,
        newIndex: Int,
    ) = Unit

    override fun onError(msg: String) {
        // Shows the manager's error message as a short toast; playback state is left untouched.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun onTrackQualityChanged(quality: String) {
        requireView().findViewById<TrackSelectionView>(R.id.track_selection_view).setText(quality)
    }

    override fun attachPlayer(player: Player) {
        requireView().findViewById<YouTubeOverlay>(R.id.youtube_overlay).player(player)
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int,
    ) {
        isVideoPlaying = playWhenReady
        // Only one button's image is set on each call. For example, playWhenReady true with
        // STATE_READY sets the pause icon, and STATE_ENDED with playWhenReady true sets the play
        // icon.
        if (playWhenReady.shouldShowPauseButton(playbackState)) {
            requireView().findViewById<ImageButton>(R.id.exo_pause).setImageResource(R.drawable.ic_media_pause)
        } else {
            requireView().findViewById<ImageButton>(R.id.exo_play).setImageResource(R.drawable.ic_media_play)
        }

        // Runs after the icon choice above, so while buffering with play requested it clears both
        // icons (the null resource leaves no image) and the spinner takes their place.
        if (playbackState == Player.STATE_BUFFERING && playWhenReady) {
            requireView().findViewById<ImageButton>(R.id.exo_play).setImageResource(ResourcesCompat.ID_NULL)
            requireView().findViewById<ImageButton>(R.id.exo_pause).setImageResource(ResourcesCompat.ID_NULL)
            requireView().findViewById<ProgressBar>(R.id.exo_buffering).visibly()
        } else {
            requireView().findViewById<ProgressBar>(R.id.exo_buffering).hide()
        }

        // Shows the surface again after updatePlayerUI hid it. This means no frame appears until
        // the new item is ready.
        if (playbackState == Player.STATE_READY) {
            requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).getVideoSurfaceView()?.visibility =
                View.VISIBLE
        }
    }

    override fun onStop() {
        if (::playerManager.isInitialized) {
            // Pauses before reading the position, so the saved value matches where playback
            // stopped.
            playerManager.pausePlaying()
            saveWatchedDuration()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // Releases on every view destruction. A retained instance builds a fresh manager in the
        // next onViewCreated.
        playerManager.release()
        super.onDestroyView()
    }

    private fun updatePlayerUI(mediaContent: MediaContent) {
        requireView().findViewById<TextView>(R.id.episodeTitle).text = mediaContent.title
        mediaContent.seasonId?.let {
            requireView().findViewById<TextView>(R.id.episodeSubtitle).visibly()
            // With seasonId 2 and a null episodeId, the string is formatted with 2 and 0. With a
            // null seasonId the subtitle is hidden instead.
            requireView().findViewById<TextView>(R.id.episodeSubtitle).text =
                getString(R.string.serial_current_season_episode, it, mediaContent.episodeId ?: 0)
        } ?: run {
            requireView().findViewById<TextView>(R.id.episodeSubtitle).hide()
        }

        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).getVideoSurfaceView()?.hide()
        // Hides the previous video surface until STATE_READY, and lets the controller appear
        // automatically for the new item.
        requireView().findViewById<HdmPlayerView>(R.id.exoPlayerView).setControllerAutoShow(true)
    }

    private fun saveWatchedDuration() {
        if (::mediaContent.isInitialized) {
            val currentPos = playerManager.currentPosition
            // Copies the duration and position into mediaContent even when nothing will be saved.
            // initData can then reuse them after the view is recreated.
            mediaContent.duration = playerManager.totalDuration
            mediaContent.currentPosition = currentPos
            // A position of 0, such as stopping before playback began, creates no history entry.
            if (currentPos > 0) {
                viewModel.saveWatchedHistory(mediaContent)
            }
        }
    }

    /**
     * Called on playWhenReady. It is true only when play is requested and the player is neither
     * ended nor idle, so buffering or ready with play requested gives true.
     */
    private fun Boolean.shouldShowPauseButton(playbackState: Int): Boolean =
        playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE && this
}
