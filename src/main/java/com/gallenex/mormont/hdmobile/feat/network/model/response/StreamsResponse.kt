/*
 * Bundles an optional masterManifest string with a list of Stream entries.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

data class StreamsResponse(
    val masterManifest: String?,
    val streams: List<Stream>
)
