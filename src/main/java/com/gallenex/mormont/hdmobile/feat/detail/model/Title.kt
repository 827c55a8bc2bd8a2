/*
 * Pairs a display title with an original title, which can be null.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

data class Title(
    val title: String,
    val originalTitle: String?,
)
