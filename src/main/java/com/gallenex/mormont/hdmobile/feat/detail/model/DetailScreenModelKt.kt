package com.gallenex.mormont.hdmobile.feat.detail.model

import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent

/**
 * isSerial is always passed as false here, whatever this model's own isSerial holds.
 */
fun DetailScreenModel.toMediaContent(contentId: String) = MediaContent(
    id = contentId, title = title.title, posterLink = posters.medium,
    defaultDubberId = defaultDubberId, isSerial = false
)
