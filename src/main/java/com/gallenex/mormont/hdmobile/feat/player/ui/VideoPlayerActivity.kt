/*
 * Hosts the video player fragment, turns the media passed in the launching intent into stream
 * requests, and hands the resolved stream URLs back to that fragment. Media is read from the
 * intent in onCreate and again in onNewIntent, and each read starts fetches on the view model. Two
 * LiveData observers copy the stored media with either the master manifest or the first stream's
 * HLS URL and pass the copies to the fragment. Leaving the app, or calling enterPipModeOrExit,
 * switches to picture-in-picture when the API level, device feature, app-op and playback state all
 * allow it, and the player controller is hidden while in that mode. Regaining window focus
 * re-applies immersive full screen.
 */
package com.gallenex.mormont.hdmobile.feat.player.ui

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.network.model.response.StreamsResponse
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.player.model.mapToStreamRequest
import com.gallenex.mormont.hdmobile.feat.player.viewmodel.PlayerViewModel
import com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VideoPlayerActivity : FragmentActivity() {

    private val viewModel: PlayerViewModel by viewModel()
    /**
     * Both observers dereference this with !!, so it has to be set before any stream result
     * arrives; getIntentContent assigns it before initData starts the fetches.
     */
    private var mediaContent: MediaContent? = null

    companion object {
        /**
         * Extra key under which the launching intent carries the parcelled MediaContent; it is the
         * same "media" key that VideoPlayerActivityArgs uses.
         */
        private const val INTENT_SELECT_CONTENT_KEY = "media"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        getIntentContent(intent)
        // Observers are attached after the fetch is requested; LiveData still delivers the latest
        // value once the activity is started, so an early result is not lost.
        initObserver()
    }

    fun updateWatchedValue(content: MediaContent) {
        viewModel.saveWatchedHistory(content)
    }


    private fun initObserver() {

        // Prefers the master manifest and falls back to the first stream's HLS URL. For example, a
        // null masterManifest with streams [a, b] plays a.hls.
        viewModel.stream.observe(this, Observer<StreamsResponse> { stream ->
            val result = mediaContent!!.copy(stream = stream.masterManifest ?: stream.streams[0].hls)
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as VideoPlayerFragment)
                .updateStreamContent(result)
        })

        // Each response becomes a copy of the current media carrying that response's URL. Null
        // entries stay null, so list positions are kept: [null, s] yields [null, copy].
        viewModel.serialStreams.observe(this, Observer { streams ->
            val contents = streams.map {
                it?.run { mediaContent!!.copy(stream = this.masterManifest ?: this.streams[0].hls) }
            }
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as VideoPlayerFragment)
                .updateStreamContent(contents)
        })
    }

    /**
     * Requests the stream for the current media, and also asks for the surrounding series from the
     * same request only when the media has a seasonId. Nothing is fetched when no media was
     * passed.
     */
    private fun initData() {
        mediaContent?.also {
            viewModel.fetchStream(it.mapToStreamRequest())
            it.seasonId?.apply {
                viewModel.getPreviousAndNextSeries(it.mapToStreamRequest())
            }
        }

    }

    private fun getIntentContent(intent: Intent?) {
        mediaContent = intent?.getParcelableExtra(INTENT_SELECT_CONTENT_KEY)
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        // The running activity is reused: the new media replaces the old one and the fetches are
        // issued again, with results going to the same observers.
        getIntentContent(intent)
        super.onNewIntent(intent)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        enablePipMode()
    }

    private fun enablePipMode() {
        // Requires API 24+, the picture-in-picture system feature and an allowed app-op, and then
        // enters the mode only while video is playing. hasPipPermission returns false below API
        // 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                .hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                ) && hasPipPermission()
        ) {
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as VideoPlayerFragment).apply {
                if (isVideoPlaying) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                    } else {
                        enterPictureInPictureMode()
                    }
                }
            }
        }
    }

    override fun finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                .hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )
        ) {
            // finishAndRemoveTask also removes the task from recents, so a picture-in-picture task
            // does not linger after the player closes.
            finishAndRemoveTask()
        }
        super.finish()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        // The controller is hidden in the small window and restored when the activity returns to
        // full size.
        val playerView = findViewById<HdmPlayerView>(R.id.exoPlayerView)
        playerView.useController = !isInPictureInPictureMode
    }

    /**
     * Public entry point with the same checks as enablePipMode, except that the permission is
     * tested only after playback, and any exception thrown while entering the mode is logged
     * instead of propagated.
     */
    fun enterPipModeOrExit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as VideoPlayerFragment).run {
                if (isVideoPlaying && hasPipPermission()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                        } else {
                            enterPictureInPictureMode()
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    /**
     * Reads the picture-in-picture app-op for this app's uid and package. On Q and later it uses
     * unsafeCheckOpNoThrow, which replaced checkOpNoThrow there. Any mode other than MODE_ALLOWED,
     * and every API level below O, counts as denied.
     */
    private fun hasPipPermission(): Boolean {
        val appOpsManager: AppOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mode: Int = appOpsManager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                packageName
            )
            mode == AppOpsManager.MODE_ALLOWED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mode: Int = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                packageName
            )
            mode == AppOpsManager.MODE_ALLOWED
        } else {
            false
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are re-applied each time focus returns, because losing focus can bring the
        // system bars back.
        if (hasFocus) enableFullScreenMode()
    }

    /**
     * The immersive flags are inlined constants, and lint warns about them on older API levels.
     */
    @SuppressLint("InlinedApi")
    private fun enableFullScreenMode() {
        window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                .or(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .or(SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                .or(SYSTEM_UI_FLAG_FULLSCREEN)
                .or(SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
