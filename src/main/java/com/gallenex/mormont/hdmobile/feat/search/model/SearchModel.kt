/*
 * Search result used by the UI and history; country, genre and year are nullable.
 */
package com.gallenex.mormont.hdmobile.feat.search.model

data class SearchModel(
    val country: String?,
    val genre: String?,
    val id: String,
    val poster: String,
    val title: String,
    val year: String?
)
