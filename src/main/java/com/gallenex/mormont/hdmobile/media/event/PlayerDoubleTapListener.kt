package com.gallenex.mormont.hdmobile.media.event

/**
 * Receives the double tap gestures of a player view from [HDMGestureListener]; positions are in
 * the player view's coordinates. Every callback defaults to a no-op.
 */
interface PlayerDoubleTapListener {

    /**
     * A double tap started double tap mode.
     */
    fun onDoubleTapStarted(posX: Float, posY: Float) {}

    /**
     * A finger went down while in double tap mode.
     */
    fun onDoubleTapProgressDown(posX: Float, posY: Float) {}

    /**
     * A tap was completed while in double tap mode.
     */
    fun onDoubleTapProgressUp(posX: Float, posY: Float) {}

    /**
     * Double tap mode ended.
     */
    fun onDoubleTapFinished() {}
}
