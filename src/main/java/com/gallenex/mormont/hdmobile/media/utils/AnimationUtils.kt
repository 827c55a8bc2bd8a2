package com.gallenex.mormont.hdmobile.media.utils

import android.view.View

object AnimationUtils {

    enum class Type {
        /**
         * Fades and scales between 80 % and full size.
         */
        SCALE_AND_ALPHA
    }

    /**
     * Shows the view ([enterOrExit] true) or hides it (it ends GONE) with an animation of [type]
     * lasting [duration] ms that starts after [delay] ms. A running animation of the view is
     * cancelled first.
     */
    fun animateView(view: View, type: Type, enterOrExit: Boolean, duration: Long, delay: Long = 0) {
        // A cancelled animation does not run its end action, so a hide still running cannot set
        // GONE after this show.
        view.animate().cancel()
        when (type) {
            Type.SCALE_AND_ALPHA -> if (enterOrExit) {
                // An enter always starts from the hidden values, even when the view is already
                // fully shown, so the view animates in again.
                view.alpha = 0f
                view.scaleX = HIDDEN_SCALE
                view.scaleY = HIDDEN_SCALE
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(duration).setStartDelay(delay)
            } else {
                view.animate().alpha(0f).scaleX(HIDDEN_SCALE).scaleY(HIDDEN_SCALE)
                    .setDuration(duration).setStartDelay(delay)
                    .withEndAction { view.visibility = View.GONE }
            }
        }
    }

    private const val HIDDEN_SCALE = 0.8f
}
