/*
 * Holds one search result as six strings, which mapToSearchModel copies into a SearchModel.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

data class SearchContentResponse(
    val country: String,
    val genre: String,
    val id: String,
    val poster: String,
    val title: String,
    val year: String
)
