/*
 * Turns a fixed list of stream descriptions into a catalog of playable media metadata. load maps
 * each StreamMetadata through the Builder.from extension, then stores the result and moves the
 * state. iterator walks whatever catalog is stored, so it yields nothing until load has run.
 */
package com.gallenex.mormont.hdmobile.media.library

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

/**
 * The [StreamVideoSource] is a [AbstractVideoSource] that builds its catalog
 * from a list of [StreamMetadata].
 */
class StreamVideoSource(private val source: List<StreamMetadata>) : AbstractVideoSource() {

    /**
     * Stays empty until load succeeds, so iterating early gives no items.
     */
    private var catalog: List<MediaMetadataCompat> = emptyList()

    init {
        // Marks the source as not yet ready until load sets a final state.
        state = STATE_INITIALIZING
    }

    override fun iterator(): Iterator<MediaMetadataCompat> = catalog.iterator()

    override fun load() {
        // The catalog and the state are always replaced together, so they never disagree.
        updateCatalog(this.source)?.let { updatedCatalog ->
            catalog = updatedCatalog
            state = STATE_INITIALIZED
        } ?: run {
            catalog = emptyList()
            state = STATE_ERROR
        }
    }

    private fun updateCatalog(source: List<StreamMetadata>): List<MediaMetadataCompat>? {
        // Gives one metadata item per stream, in source order; an empty source gives an empty
        // catalog.
        return source.map { stream ->
            MediaMetadataCompat.Builder()
                .from(stream)
                .build()
        }
    }

    /**
     * Extension method for building media metadata for a stream from a
     * [StreamMetadata].
     */
    fun MediaMetadataCompat.Builder.from(streamMetadata: StreamMetadata): MediaMetadataCompat.Builder {

        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, streamMetadata.id)

        putString(MediaMetadataCompat.METADATA_KEY_TITLE, streamMetadata.title)

        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, streamMetadata.streamUri)

        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, streamMetadata.videoArtUri)

        // App specific flags for the item
        putLong(
            "com.gallenex.mormont.hdmobile.media.METADATA_KEY_HDMOBILE_FLAGS",
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong()
        )

        // Display values
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, streamMetadata.title)
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, streamMetadata.subtitle)
        // The same videoArtUri serves as both the album art and the display icon.
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, streamMetadata.videoArtUri)
        // Every stream item is marked as not downloaded.
        putLong(
            MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
            MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
        )

        // Returns the same builder so the call can chain into build().
        return this
    }
}
