/*
 * Converts a stored history row into the UI model, deriving its description.
 */
package com.gallenex.mormont.hdmobile.feat.history.db

import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel

fun HistoryEntity.mapToHistoryItemModel() = HistoryItemModel(
    id = id,
    title = title,
    poster = poster,
    dubberId = dubber,
    season = season,
    episode = episode,
    duration = duration,
    currentPosition = currentPosition,
    description = if (isSerial) {
        "$season сезон, $episode серия"
    } else {
        ""
    },
    isDirectorsCut = isDirectorsCut
)
