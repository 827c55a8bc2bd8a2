/*
 * Pairs a rating title with its value, both kept as strings.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

data class Rating(
    val title: String,
    val value: String
)
