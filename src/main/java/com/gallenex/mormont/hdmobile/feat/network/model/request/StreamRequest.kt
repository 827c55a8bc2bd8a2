/*
 * Names the stream to fetch: the content, an optional dubber, season and episode, and a
 * director's-cut flag.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.request

data class StreamRequest(
        val contentId: String,
        val dubberId: String?,
        val seasonId: String?,
        val episodeId: String?,
        val isDirectorsCut: Boolean = false
)
