package com.gallenex.mormont.hdmobile.feat.history.model

import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent

/**
 * duration and description are dropped; playback resumes from currentPosition.
 */
fun HistoryItemModel.toMediaContent(): MediaContent =
    MediaContent(
        id = id,
        title = title,
        poster = poster,
        dubberId = dubberId,
        season = season,
        episode = episode,
        currentPosition = currentPosition,
        isDirectorsCut = isDirectorsCut,
    )
