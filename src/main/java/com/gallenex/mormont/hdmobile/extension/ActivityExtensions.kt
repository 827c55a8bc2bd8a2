package com.gallenex.mormont.hdmobile.extension

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import timber.log.Timber

/**
 * Enters picture-in-picture when the video is playing, the device has the feature and the user
 * allows it for this app; otherwise the activity stays as it is. The per-app toggle exists from
 * API 26 on, so nothing happens below it. A failure to enter is logged and the player stays full
 * screen.
 */
fun Activity.enterPipModeOrExit(isVideoPlaying: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isVideoPlaying &&
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
        hasPipPermission()
    ) {
        try {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        } catch (e: Exception) {
            // Entering throws when the activity does not support picture-in-picture; the error is
            // logged and the player stays full screen.
            Timber.e(e)
        }
    }
}

private fun Activity.hasPipPermission(): Boolean {
    val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From API 29 this call replaces checkOpNoThrow; neither throws when the op is denied.
        appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName)
    } else {
        @Suppress("DEPRECATION")
        appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName)
    }
    // MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all count as not allowed.
    return mode == AppOpsManager.MODE_ALLOWED
}
