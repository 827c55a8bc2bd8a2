/*
 * UI model of one history entry with a computed watched percentage.
 */
package com.gallenex.mormont.hdmobile.feat.history.model

data class HistoryItemModel(
    val id: String,
    val title: String,
    val poster: String,
    val duration: Long,
    val isDirectorsCut: Boolean,
    val currentPosition: Long,
    val dubberId: String?,
    val season: String?,
    val episode: String?,
    val description: String?,
) {
    /**
     * Algebraically currentPosition / duration * 100: duration 200, position 50 gives 100 - 75 =
     * 25.
     */
    val watchedPercent: Float
        get() = 100f - (duration - currentPosition).toFloat() / duration * 100f
}
