package com.gallenex.mormont.hdmobile.media.library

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
