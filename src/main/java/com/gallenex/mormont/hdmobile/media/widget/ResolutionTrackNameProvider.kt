/*
 * Turns a format's height into a resolution label by bucketing it into fixed steps, so 1000 reads
 * "1080p" and 300 reads "360p"; heights above 1080 or below zero get their raw value plus "p".
 */
package com.gallenex.mormont.hdmobile.media.widget

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ui.TrackNameProvider

internal object ResolutionTrackNameProvider: TrackNameProvider{
    override fun getTrackName(format: Format): String {
        when(format.height){
            in 721 .. 1080-> return "1080p"
            in 481 .. 720 -> return "720p"
            in 361 .. 480 -> return "480p"
            in 241 .. 360 -> return "360p"
            in 0 .. 240 -> return "240p"
            else -> return format.height.toString( ) + "p"
        }
    }
}
