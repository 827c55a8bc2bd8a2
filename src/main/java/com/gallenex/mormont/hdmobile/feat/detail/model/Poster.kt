/*
 * Holds two poster image strings; toMediaContent passes medium on as the media art.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

data class Poster(
    val big: String,
    val medium: String
)
