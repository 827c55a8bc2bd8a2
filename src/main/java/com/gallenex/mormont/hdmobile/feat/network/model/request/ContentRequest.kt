/*
 * Holds the content type, genre, filter and page of a list query, with defaults.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.request

data class ContentRequest(
        var type: String = "films",
        var genre: String? = "fantasy",
        var filter: String? = "popular",
        var page: Int = 1
)
