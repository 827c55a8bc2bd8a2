/*
 * Search screen states: empty query, loading, loaded history, or results paired with the query
 * that produced them.
 */
package com.gallenex.mormont.hdmobile.feat.search.model

sealed class SearchScreenState {
    object EmptyQueryField : SearchScreenState()
    object Loading : SearchScreenState()
    class SearchHistoryLoaded(val result: List<SearchModel>) : SearchScreenState()
    class SearchQuery(val query: String, val result: List<SearchModel>) : SearchScreenState()
}
