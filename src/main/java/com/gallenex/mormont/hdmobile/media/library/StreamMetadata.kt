/*
 * Holds the fields needed to start one stream and converts them into the two forms playback needs:
 * an ExoPlayer MediaItem for local play and a Cast MediaInfo for remote play.
 */
package com.gallenex.mormont.hdmobile.media.library

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.common.images.WebImage

/**
 * Everything required to start a stream
 */
data class StreamMetadata(
        val id: String,
        val title: String,
        val subtitle: String,
        val videoArtUri: String,
        val streamUri: String
)

/**
 * Always declares the stream as HLS (M3U8), whatever the extension of streamUri, and keeps only
 * the title as player metadata.
 */
fun StreamMetadata.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(this.id)
    .setUri(this.streamUri)
    .setMimeType(MimeTypes.APPLICATION_M3U8)
    .setMediaMetadata(MediaMetadata.Builder().setTitle(this.title).build())
    .setTag(this@toMediaItem)
    .build()

// Converts a [StreamMetadata] to a cast [MediaInfo]
fun StreamMetadata.toMediaInfo(): MediaInfo =
    MediaInfo.Builder(this.streamUri).apply {
        /**
         * Buffered means content with a known duration, not a live stream.
         */
        setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        /**
         * Fully qualified so it does not clash with the imported ExoPlayer MediaMetadata.
         */
        val metadata = com.google.android.gms.cast.MediaMetadata(
            com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE
        )
        metadata.putString(
            com.google.android.gms.cast.MediaMetadata.KEY_TITLE,
            this@toMediaInfo.title
        )
        metadata.putString(
            com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE,
            this@toMediaInfo.subtitle
        )
        /**
         * The id travels as the queue item id, mirroring the media id used on the local MediaItem.
         */
        metadata.putString(
            com.google.android.gms.cast.MediaMetadata.KEY_QUEUE_ITEM_ID,
            this@toMediaInfo.id
        )

        /**
         * The artwork string goes through Uri.parse unchecked and becomes the only image.
         */
        metadata.addImage(WebImage(Uri.parse(this@toMediaInfo.videoArtUri)))
        /**
         * Cast receives an unknown video type, unlike the HLS type set on the local item.
         */
        setContentType(MimeTypes.VIDEO_UNKNOWN)
        setMetadata(metadata)
    }.build()
