package com.gallenex.mormont.media.utils

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * One playlist of the items in order, each an HLS source of its media URI (every stream of the app
 * is HLS) with its media id, read through [dataSourceFactory].
 */
fun List<MediaMetadataCompat>.toMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
    val factory = HlsMediaSource.Factory(dataSourceFactory)
    val sources = map { item ->
        factory.createMediaSource(
            MediaItem.Builder()
                .setMediaId(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .setUri(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                .build()
        )
    }
    // Playlist index i is item i of the list; an empty list gives an empty playlist.
    return ConcatenatingMediaSource(*sources.toTypedArray())
}
