package com.gallenex.mormont.hdmobile.media.widget.ytoverlay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.gallenex.mormont.hdmobile.media.R
import com.gallenex.mormont.hdmobile.media.event.PlayerDoubleTapListener
import com.gallenex.mormont.hdmobile.media.utils.AnimationUtils

/**
 * Double tap seek overlay over a player view, which finds it through app:dtpv_controller: each
 * tap of a double tap run seeks [SEEK_SECONDS] back on the left half or forward on the right half,
 * and a label on that side shows the seconds sought in the run, e.g. "+20 s".
 *
 * The [PerformListener] is called when a run starts and when it ends, so it can show the overlay
 * only meanwhile.
 */
class YouTubeOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlayerDoubleTapListener {

    interface PerformListener {
        fun onAnimationStart()
        fun onAnimationEnd()
    }

    private var player: Player? = null
    private var performListener: PerformListener? = null

    /**
     * Seconds sought in the current run: negative backwards, positive forwards.
     */
    private var seekSeconds = 0

    private val seekLabel = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 18f
        val padding = (LABEL_PADDING_DP * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    init {
        addView(seekLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun performListener(listener: PerformListener): YouTubeOverlay {
        performListener = listener
        return this
    }

    fun player(player: Player): YouTubeOverlay {
        this.player = player
        return this
    }

    override fun onDoubleTapStarted(posX: Float, posY: Float) {
        seekSeconds = 0
        // Stays hidden until the first counted tap sets its text and side.
        seekLabel.visibility = View.INVISIBLE
        performListener?.onAnimationStart()
    }

    /**
     * Sides are halves of the parent, which the overlay shares with the player view; a tap on the
     * other side starts a new count.
     */
    override fun onDoubleTapProgressUp(posX: Float, posY: Float) {
        val player = player ?: return
        val forward = posX > (parent as View).width / 2
        // A count of 0 counts as backward here, so the first forward tap resets it; at 0 that
        // changes nothing.
        if (forward != (seekSeconds > 0)) {
            seekSeconds = 0
        }
        val step = if (forward) SEEK_SECONDS else -SEEK_SECONDS
        seekSeconds += step
        // Clamped to 0 and, when the duration is known, to the duration; e.g. a backward tap at 5
        // s seeks to 0, not to -5 s.
        val target = (player.currentPosition + step * 1000L).coerceAtLeast(0)
        player.seekTo(if (player.duration == C.TIME_UNSET) target else target.coerceAtMost(player.duration))

        // Shows the run total, e.g. 20 after two forward taps and -30 after three backward taps.
        seekLabel.text = context.getString(R.string.youtube_overlay_seek_seconds, seekSeconds)
        (seekLabel.layoutParams as LayoutParams).gravity =
            Gravity.CENTER_VERTICAL or if (forward) Gravity.END else Gravity.START
        // Changing the gravity in the existing layout params has no effect until a new layout pass
        // moves the label.
        seekLabel.requestLayout()
        // Animated again on every tap, so the label appears again each time the count changes.
        AnimationUtils.animateView(seekLabel, AnimationUtils.Type.SCALE_AND_ALPHA, true, LABEL_ANIMATION_MS)
    }

    override fun onDoubleTapFinished() {
        performListener?.onAnimationEnd()
    }

    companion object {
        private const val SEEK_SECONDS = 10
        private const val LABEL_ANIMATION_MS = 200L
        private const val LABEL_PADDING_DP = 48
    }
}
