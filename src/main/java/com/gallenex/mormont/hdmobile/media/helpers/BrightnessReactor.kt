/*
 * Reads and writes the screen brightness of this window only, leaving the system setting
 * unchanged.
 */
package com.gallenex.mormont.hdmobile.media.helpers

import android.view.Window

/**
 * Brightness Reactor for controlling brightness of screen
 */
class BrightnessReactor(
        private val window: Window
) {
    /**
     * A negative value means no override is set and the system brightness applies.
     */
    fun getBrightnessLevel(): Float = window.attributes.screenBrightness

    fun setBrightnessLevel(level: Float) {
        window.attributes.let {
            it.screenBrightness = level

            // Assigning the attributes back makes the window apply the change.
            window.attributes = it
        }
    }
}
