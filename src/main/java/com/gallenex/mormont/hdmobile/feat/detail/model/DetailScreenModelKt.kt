/*
 * Maps a DetailScreenModel to MediaContent using the medium poster and default dubber, always with
 * isDirectorsCut false.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent

fun DetailScreenModel.toMediaContent(contentId: String) = MediaContent(
    id = contentId, title = title.title, mediaArt = posters.medium,
    dubberId = defaultDubberId, isDirectorsCut = false
)
