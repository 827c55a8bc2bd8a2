/*
 * Stores year, month and day as separate strings, not parsed numbers.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

data class ReleaseDate(
    val year: String,
    val month: String,
    val date: String
)
