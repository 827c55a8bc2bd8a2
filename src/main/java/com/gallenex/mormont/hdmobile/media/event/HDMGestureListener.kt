package com.gallenex.mormont.hdmobile.media.event

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView

/**
 * Controller of various Gesture's listen
 * @param rootView on which all the gesture's are controlled many views contained in it
 * @param player instance of [HdmPlayerView][com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView] to interact with video and control it from gesture
 */
class HDMGestureListener constructor(private val rootView: View, private val player: HdmPlayerView) :
        GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * Listener for controlling player functions through double tap
     */
    var doubleTapControls: PlayerDoubleTapListener? = null

    /**
     * Listener for controlling player visibility, brightness, volume, and scale
     */
    var gestureControls: OnPlayerGestureDetector? = null

    /**
     * Whether double tap mode is currently active for [doubleTapControls]
     */
    var isDoubleTapping: Boolean = false

    /**
     * Handler on the main looper; the runnable leaves double tap mode and notifies
     * [PlayerDoubleTapListener]
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Runs after doubleTapDelay with no further calls to keepInDoubleTapMode, ending double tap
     * mode and notifying the listener.
     */
    private val mRunnable = Runnable {
        isDoubleTapping = false
        doubleTapControls?.onDoubleTapFinished()
    }

    /**
     * Delay between gesture, specifies time duration to keep the runnable active
     */
    var doubleTapDelay: Long = 650

    /**
     * Maintains the scale factor applied on the player view
     */
    var mScaleFactor = 1f

    /**
     * Removing first keeps one pending exit, so each call restarts the countdown: the mode lasts
     * doubleTapDelay (650 ms by default) after the last call.
     */
    fun keepInDoubleTapMode() {
        isDoubleTapping = true
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, doubleTapDelay)
    }

    /**
     * Ends the mode at once; onDoubleTapFinished fires even if the mode was not active.
     */
    fun cancelInDoubleTapMode() {
        mHandler.removeCallbacks(mRunnable)
        isDoubleTapping = false
        doubleTapControls?.onDoubleTapFinished()
    }

    override fun onScroll(initialEvent: MotionEvent, movingEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

        // Check in the bounds of status bar and nav/command bar
        val isWithinStatus = initialEvent.y < getStatusBarHeight(rootView.context)
        // Bar heights fall back to 0 when the system dimension is missing. A scroll starting
        // inside either bar strip is left unhandled.
        val isWithinNav = initialEvent.y > rootView.height - getNavigationBarHeight(rootView.context)

        if (!isWithinNav && !isWithinStatus) {
            // A fifth of the width on each side. With width 1000, x ≤ 200 changes
            // brightness and x ≥ 800 changes volume. The middle still returns true.
            val edgeZoneWidth = rootView.width / 5.toDouble()
            when {
                initialEvent.x <= edgeZoneWidth -> gestureControls?.onBrightnessProgressChanged(distanceY)
                initialEvent.x >= edgeZoneWidth * 4 -> gestureControls?.onVolumeProgressChanged(distanceY)
            }
        } else {
            return false
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Only starts the mode once. Later taps while active go through onDown and onSingleTapUp
        // instead.
        if (!isDoubleTapping) {
            isDoubleTapping = true
            keepInDoubleTapMode()
            doubleTapControls?.onDoubleTapStarted(e.x, e.y)
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_UP && isDoubleTapping) {
            doubleTapControls?.onDoubleTapProgressUp(e.x, e.y)
            return true
        }
        return super.onDoubleTapEvent(e)
    }

    /**
     * While in double tap mode, confirmed single taps are consumed so they do not trigger a click
     * on the root view.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return if (isDoubleTapping)
            true
        else {
            rootView.performClick()
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // If the user has started GestureMode updates are done there and single tap is ignored
        if (isDoubleTapping) {
            doubleTapControls?.onDoubleTapProgressUp(e.x, e.y)
            return true
        }
        // If not in DoubleTap mode, go for single tap
        return super.onSingleTapUp(e)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return if (isDoubleTapping) {
            doubleTapControls?.onDoubleTapProgressDown(e.x, e.y)
            true
        } else {
            super.onDown(e)
        }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        mScaleFactor *= detector.scaleFactor
        // Don't let the object get too small or too large
        mScaleFactor = 0.5f.coerceAtLeast(mScaleFactor.coerceAtMost(2.0f))
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Reported as a percent: 1.5 becomes 150.
        gestureControls?.onScaleView(mScaleFactor * 100f)
    }

    private fun getNavigationBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Both detectors see every event before UP ends the scroll and gives interception back to
        // the parent.
        player.gestureDetector.onTouchEvent(event)
        player.scaleGestureDetector.onTouchEvent(event)
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            gestureControls?.onScrollEnd()
        }
        when (event!!.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                // Stops a parent view from intercepting the touch during a drag.
                v!!.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                v!!.parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
        }
        return true
    }
}
