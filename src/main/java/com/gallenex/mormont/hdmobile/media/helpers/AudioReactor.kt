/*
 * Reads and sets the media (music) stream volume through the system AudioManager, so that gesture
 * code can scale changes against the device's own volume range.
 */
package com.gallenex.mormont.hdmobile.media.helpers

import android.content.Context
import android.media.AudioManager

/**
 * Audio Reactor for volume controller
 */
class AudioReactor(
        context: Context
) {
    private val audioManager = context.getSystemService(
            Context.AUDIO_SERVICE
    ) as AudioManager

    /**
     * Returns a step count from 0 up to getMaxVolume().
     */
    fun getVolume(): Int = audioManager.getStreamVolume(STREAM_TYPE)

    fun setVolume(volume: Int) {
        // Flag 0 sets the level without showing the system volume panel.
        audioManager.setStreamVolume(STREAM_TYPE, volume, 0)
    }

    fun getMaxVolume(): Int = audioManager.getStreamMaxVolume(STREAM_TYPE)

    companion object {
        private const val STREAM_TYPE: Int = AudioManager.STREAM_MUSIC
    }
}
