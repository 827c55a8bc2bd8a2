package com.gallenex.mormont.hdmobile.media.event

/**
 * All the features that gives UI for each of the changes any player can bear.
 */
interface OnPlayerGestureDetector {
    fun onVolumeProgressChanged(distanceY: Float)
    fun onBrightnessProgressChanged(distanceY: Float)
    /**
     * Receives the clamped scale as a percent, from 50 to 200.
     */
    fun onScaleView(scaleFactorPercent: Float)
    fun onScrollEnd()
}
