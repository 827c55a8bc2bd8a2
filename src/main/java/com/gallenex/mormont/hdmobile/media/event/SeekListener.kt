/*
 * Interface with no-op default callbacks, so implementers override only what they need.
 */
package com.gallenex.mormont.hdmobile.media.event

interface SeekListener {
    fun onVideoStartReached() {}
    fun onVideoEndReached() {}
}
