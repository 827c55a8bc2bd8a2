/*
 * Receives search-list events: opening a result, saving it to history, and deleting one or all
 * history entries.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui.adapter

import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel

interface SearchItemCallback {

    fun onSearchItemClicked(searchModel: SearchModel)

    fun deleteHistoryItem(searchModel: SearchModel)

    fun saveInSearchHistory(searchModel: SearchModel)

    fun deleteAllHistory()

}
