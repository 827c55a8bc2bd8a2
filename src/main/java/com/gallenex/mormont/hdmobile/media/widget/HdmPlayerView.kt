/*
 * Adds touch gestures to ExoPlayer's PlayerView: drag distances change the volume or the screen
 * brightness, pinch scaling switches the resize mode, and a double-tap controller can be attached.
 * Touches go to HDMGestureListener, which calls back into the inner GestureHandler. GestureHandler
 * moves the overlay progress bars and passes the new levels to AudioReactor and BrightnessReactor.
 * The bar ranges depend on the view's size, so they are set in onLayoutChange. A double-tap
 * controller named by attribute is looked up from the parent once the view is attached.
 */
package com.gallenex.mormont.hdmobile.media.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.gallenex.mormont.hdmobile.media.R
import com.gallenex.mormont.hdmobile.media.event.HDMGestureListener
import com.gallenex.mormont.hdmobile.media.event.OnPlayerGestureDetector
import com.gallenex.mormont.hdmobile.media.event.PlayerDoubleTapListener
import com.gallenex.mormont.hdmobile.media.helpers.AudioReactor
import com.gallenex.mormont.hdmobile.media.helpers.BrightnessReactor
import com.gallenex.mormont.hdmobile.media.utils.AnimationUtils

import timber.log.Timber

class HdmPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PlayerView(context, attrs, defStyleAttr), View.OnLayoutChangeListener{

    companion object{
        /**
         * Fraction of the view's shorter side used as the full range of the volume and brightness
         * bars.
         */
        private const val MAX_GESTURE_LENGTH = 0.75f
    }

    val audioReactor: AudioReactor = AudioReactor(context)
    private val gestureListener: HDMGestureListener = HDMGestureListener(this, this)
    private var controller: OnPlayerGestureDetector? = null
    private var doubleTapController: PlayerDoubleTapListener? = null
    var brightnessReactor: BrightnessReactor? = null
    /**
     * Resource id from the dtpv_controller attribute, or -1 when none is given, in which case
     * onAttachedToWindow attaches nothing.
     */
    private var controllerRef = -1
    /**
     * Stays 0 until the first layout change sets it from the view size; onVolumeProgressChanged
     * divides by it.
     */
    var maxGestureLength = 0
    var isVolumeGestureEnabled: Boolean = true
    var isBrightnessGestureEnabled: Boolean = true

    val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, gestureListener)
    val scaleGestureDetector: ScaleGestureDetector = ScaleGestureDetector(context, gestureListener)

    private var volumeLayout: RelativeLayout
    private var brightnessLayout: RelativeLayout
    private var volumeProgressBar: ProgressBar
    private var brightnessProgressBar: ProgressBar
    private var volumeImageView: ImageView
    private var brightnessImageView: ImageView

    /**
     * The getter reads from the listener, and the setter writes both the listener and the local
     * copy so the two match.
     */
    private var gestureControls: OnPlayerGestureDetector?
        get() = gestureListener.gestureControls
        set(controller) {
            gestureListener.gestureControls = controller
            this.controller = controller

        }

    private var doubleTapControls: PlayerDoubleTapListener?
        get() = gestureListener.doubleTapControls
        set(controller) {
            gestureListener.doubleTapControls = controller
            doubleTapController = controller
        }

    /**
     * Returns this so that setup calls can be chained.
     */
    fun doubleTapController(controller: PlayerDoubleTapListener): HdmPlayerView {
        doubleTapControls = controller
        return this
    }

    fun gestureController(controller: OnPlayerGestureDetector): HdmPlayerView {
        gestureControls = controller
        return this
    }

    var isDoubleTapEnabled: Boolean = true

    /**
     * The getter returns the listener's value, so the 700 initializer is not what callers see
     * until a delay is assigned.
     */
    var doubleTapDelay: Long = 700
        get() = gestureListener.doubleTapDelay
        set(delay) {
            gestureListener.doubleTapDelay = delay
            field = delay
        }

    val isInDoubleTapMode: Boolean
        get() = gestureListener.isDoubleTapping

    fun keepInDoubleTapMode() {
        gestureListener.keepInDoubleTapMode()
    }

    fun cancelInDoubleTapMode() {
        gestureListener.cancelInDoubleTapMode()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When double tap is on, the touch listener has already given the event to both detectors
        // and the touch is always consumed, so the base PlayerView touch handling is bypassed.
        return if (isDoubleTapEnabled) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looks for the controller among the parent's children. A non-View parent or a missing id
        // throws, and the catch prints the error without attaching a controller. Only a view that
        // implements PlayerDoubleTapListener is attached.
        if (controllerRef != -1) {
            try {
                val parent = parent as View
                val view = parent.findViewById<View>(controllerRef) as View
                if (view is PlayerDoubleTapListener) {
                    doubleTapController(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Recomputes only when the bounds actually change, so repeated layout passes at the same
        // size keep the current bar progress.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            Timber.d("onLayoutChangeListener")
            val viewWidth = right - left
            val viewHeight = bottom - top

            val min = minOf(viewWidth, viewHeight)
            // Example: a 1920x1080 view gives min 1080, so both bars get max 810.
            maxGestureLength = (min * MAX_GESTURE_LENGTH).toInt()
            volumeProgressBar.max = maxGestureLength
            brightnessProgressBar.max = maxGestureLength

            // Only the volume bar is resynced here; the brightness bar is reset from the live
            // level at the start of each brightness gesture.
            setInitialGestureValues()
        }
    }

    private fun setInitialGestureValues(){
        // Example: volume 7 of max 15 gives about 0.467; with bar max 810 the progress becomes
        // 377.
        val audioLevelPercent =  audioReactor.getVolume().toFloat() / audioReactor.getMaxVolume()
        volumeProgressBar.progress = (volumeProgressBar.max * audioLevelPercent).toInt()
    }

    init {
        // GestureHandler reads audioReactor while it is being built, which works because that
        // property is initialized earlier in declaration order.
        gestureController(GestureHandler())
        // In the constructor the view has no parent yet, so rootView is this view itself and the
        // listener receives this view's touches.
        rootView.setOnTouchListener(gestureListener)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.HdmPlayerView, 0, 0)
            // Falls back to -1 when the attribute is absent.
            controllerRef = attributes?.getResourceId(R.styleable.HdmPlayerView_dtpv_controller, -1)?:-1
            attributes?.recycle()
        }
        // Inflates the control bar layout as children of this view, so the findViewById lookups
        // below can find the bars and icons.
        LayoutInflater.from(context).inflate(R.layout.player_control_bars, this)
        volumeLayout = findViewById(R.id.volumeRelativeLayout)
        brightnessLayout = findViewById(R.id.brightnessRelativeLayout)
        volumeProgressBar = findViewById(R.id.volumeProgressBar)
        brightnessProgressBar = findViewById(R.id.brightnessProgressBar)
        volumeImageView = findViewById(R.id.volumeImageView)
        brightnessImageView = findViewById(R.id.brightnessImageView)
        rootView.addOnLayoutChangeListener(this)
    }

    inner class GestureHandler : OnPlayerGestureDetector{
        /**
         * The maximum volume is read once, when the handler is created.
         */
        private val maxVolume = audioReactor.getMaxVolume()

        override fun onVolumeProgressChanged(distanceY: Float) {
            // distanceY is truncated to an int, so moves smaller than one unit are lost.
            // ProgressBar keeps progress within 0 to max.
            volumeProgressBar.incrementProgressBy(distanceY.toInt())


            // Example: progress 405 of 810 gives 0.5, and with maxVolume 15 the volume becomes 7.
            val progress = volumeProgressBar.progress.toFloat() / maxGestureLength

            val volume = (maxVolume * progress).toInt()
            audioReactor.setVolume(volume)
            Timber.d(distanceY.toString())
            Timber.d(volumeProgressBar.progress.toString())
            Timber.d(progress.toString())
            Timber.d(volume.toString())
            Timber.d(maxGestureLength.toString())
            // Icon bands: 0 or less is off, below 0.25 is mute, below 0.75 is down, and anything
            // higher is up.
            volumeImageView.setImageDrawable(AppCompatResources.getDrawable(context,  when{
                progress <= 0 ->  R.drawable.ic_volume_off_white_24dp
                progress < 0.25 ->  R.drawable.ic_volume_mute_white_24dp
                progress < 0.75 ->  R.drawable.ic_volume_down_white_24dp
                else -> R.drawable.ic_volume_up_white_24dp
            }))

            if(volumeLayout.visibility != View.VISIBLE){
                AnimationUtils.animateView(volumeLayout, AnimationUtils.Type.SCALE_AND_ALPHA, true, 200)

            }

            // Hides the brightness overlay so only one level overlay shows at a time.
            if(brightnessLayout.visibility == View.VISIBLE){
                brightnessLayout.visibility = View.GONE
            }
        }

        override fun onBrightnessProgressChanged(distanceY: Float) {
            // With no brightnessReactor set, brightness gestures do nothing.
            brightnessReactor?.let {
                // Clamps the current level to 0..1 and reseeds the bar from it each call, so
                // changes made elsewhere are picked up. Example: level 0.5 with max 810 gives 405;
                // a distanceY of 20.7 makes it 425, and the new level is about 0.525.
                val currentBrightness = 1f.coerceAtMost(it.getBrightnessLevel()).coerceAtLeast(0f)
                brightnessProgressBar.progress = (brightnessProgressBar.max * currentBrightness).toInt()
                brightnessProgressBar.incrementProgressBy(distanceY.toInt())
                val progress = brightnessProgressBar.progress.toFloat() / brightnessProgressBar.max
                it.setBrightnessLevel(progress)
                brightnessImageView.setImageDrawable(AppCompatResources.getDrawable(context,  when{
                    progress < 0.25 ->  R.drawable.ic_brightness_low_white_24dp
                    progress < 0.75 ->  R.drawable.ic_brightness_medium_white_24dp
                    else -> R.drawable.ic_brightness_high_white_24dp
                }))
                if (brightnessLayout.visibility != View.VISIBLE) {
                    AnimationUtils.animateView(brightnessLayout, AnimationUtils.Type.SCALE_AND_ALPHA, true, 200)
                }
                // Hides the volume overlay for the same one-overlay-at-a-time reason.
                if(volumeLayout.visibility == View.VISIBLE){
                    volumeLayout.visibility = View.GONE
                }
            }
        }

        override fun onScaleView(scaleFactorPercent: Float) {
            Timber.d("onScaleView: $scaleFactorPercent")
            // A scale above 100 percent switches to zoom, which fills the view and may crop. Any
            // other scale returns to fit.
            resizeMode = if(scaleFactorPercent > 100){
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            } else{
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

        }



        /**
         * Runs the same animation with visibility false on whichever overlay is showing, so a
         * finished drag hides it.
         */
        override fun onScrollEnd() {
            if (volumeLayout.visibility == View.VISIBLE) {
                AnimationUtils.animateView(volumeLayout, AnimationUtils.Type.SCALE_AND_ALPHA, false, 200, 200)
            }
            if (brightnessLayout.visibility == View.VISIBLE) {
                AnimationUtils.animateView(brightnessLayout, AnimationUtils.Type.SCALE_AND_ALPHA, false, 200, 200)
            }
        }

    }
}
