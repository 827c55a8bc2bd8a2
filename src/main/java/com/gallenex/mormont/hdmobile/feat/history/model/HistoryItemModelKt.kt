/*
 * Turns a history item into the player's MediaContent, carrying over its saved position and
 * selections.
 */
package com.gallenex.mormont.hdmobile.feat.history.model

import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent

fun HistoryItemModel.toMediaContent(): MediaContent =
    MediaContent(
        id = id,
        title = title,
        mediaArt = poster,
        dubberId = dubberId,
        seasonId = season,
        episodeId = episode,
        currentPosition = currentPosition,
        isDirectorsCut = isDirectorsCut,
    )
