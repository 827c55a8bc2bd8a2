/*
 * Plain value holding one collection's id, poster, title and item count as text.
 */
package com.gallenex.mormont.hdmobile.feat.search.model

data class Collection(
    val id: String,
    val contentsCount: String,
    val poster: String,
    val title: String
)
