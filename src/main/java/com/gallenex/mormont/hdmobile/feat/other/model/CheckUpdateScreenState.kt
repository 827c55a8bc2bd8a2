/*
 * Closed set of update-check screen states: a singleton Loading, or one of two results carrying
 * UpdateMeta.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

sealed class CheckUpdateScreenState {

    object Loading : CheckUpdateScreenState()

    class NewUpdateAvailable(val metadata: UpdateMeta) : CheckUpdateScreenState()

    class LastUpdateInstalled(val metadata: UpdateMeta) : CheckUpdateScreenState()
}
