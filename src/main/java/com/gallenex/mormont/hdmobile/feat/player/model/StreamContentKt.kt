/*
 * Builds an HLS MediaItem titled with the content's title that plays the last stream's hls URI; an
 * empty streams list makes last() throw NoSuchElementException.
 */
package com.gallenex.mormont.hdmobile.feat.player.model

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.util.MimeTypes

fun StreamContent.toMediaItem() = MediaItem.Builder()
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .build()
    )
    .setUri(streams.last().hls)
    .setMimeType(MimeTypes.APPLICATION_M3U8)
    .build()
