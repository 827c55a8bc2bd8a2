/*
 * Pairs a season id with an episode id as two plain strings.
 */
package com.gallenex.mormont.hdmobile.feat.network.repository

data class SeriesSimpleFormat(
    val seasonId: String,
    val episodeId: String
)
