/*
 * Pairs one page of search results with the paging flag for that page.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

data class PagingSearch(
    val contents: List<SearchContentResponse>,
    val paging: Paging
)
