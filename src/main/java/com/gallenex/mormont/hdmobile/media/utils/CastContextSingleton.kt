package com.gallenex.mormont.hdmobile.media.utils

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState

// container class for cast state and cast context when they are available
object CastContextSingleton {
    var chromecastIsNearby = false
    var castContext: CastContext? = null

    /**
     * Does nothing if castContext is still null, so set castContext before calling this. Each call
     * adds another listener.
     */
    fun initListener() {
        castContext?.addCastStateListener { state ->
            if (state == CastState.NO_DEVICES_AVAILABLE) {
                // Any state other than no devices, including connected, counts as a device nearby.
                chromecastIsNearby = false
            } else {
                chromecastIsNearby = true
            }
        }
    }
}
