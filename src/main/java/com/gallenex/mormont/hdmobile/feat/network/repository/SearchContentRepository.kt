/*
 * Combines remote search and collection lookups from ContentService with search history stored
 * through SearchHistoryDao, and maps both into app-facing models. Each remote flow makes one
 * request when it is collected. It emits a single mapped list on success and completes without a
 * value otherwise. History is read as a mapped DAO flow, and saving an entry can first remove the
 * oldest one before inserting.
 */
package com.gallenex.mormont.hdmobile.feat.network.repository

import com.gallenex.mormont.hdmobile.feat.network.model.response.CollectionResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.SearchContentResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.mapToCollection
import com.gallenex.mormont.hdmobile.feat.network.model.response.mapToSearchModel
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.feat.search.db.SearchHistoryDao
import com.gallenex.mormont.hdmobile.feat.search.db.mapToSearchEntity
import com.gallenex.mormont.hdmobile.feat.search.db.mapToSearchModel
import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class SearchContentRepository(
    private val contentService: ContentService,
    private val searchHistoryDao: SearchHistoryDao,
) {

    fun searchByQuery(query: String) = flow<List<SearchContentResponse>> {
        val response = contentService.searchContentByQuery(query)
        // A non-success NetworkResponse emits nothing, so collectors see the flow complete with no
        // list and no error.
        if (response is NetworkResponse.Success) {
            emit(response.body.data.contents)
        }
    }.map { contents ->
        contents.map { contentResponse ->
            contentResponse.mapToSearchModel()
        }
    }

    fun getCollection() = flow<List<CollectionResponse>> {
        val response = contentService.getCollections()
        if (response is NetworkResponse.Success) {
            emit(response.body.data.collections)
        }
    }.map { collections ->
        collections.map {
            it.mapToCollection()
        }
    }


    /**
     * Maps every entity list the DAO flow emits into SearchModel lists.
     */
    fun flowOnSearchHistory() = searchHistoryDao.flowSearchHistory().map { entities ->
        entities.map { searchEntity ->
            searchEntity.mapToSearchModel()
        }
    }

    suspend fun deleteAllHistory() {
        searchHistoryDao.deleteAllHistory()
    }

    suspend fun deleteHistoryItem(model: SearchModel) {
        searchHistoryDao.deleteHistoryItems(model.mapToSearchEntity())
    }

    suspend fun saveHistoryItem(model: SearchModel) {
        // History holds up to 10 entries; drop the oldest one before adding a new one
        val lastItems = searchHistoryDao.getAllHistoryItems()
        // With 9 stored items nothing is removed, and the insert brings the count to 10.
        if (lastItems.size == 10) {
            // Runs only when ten items exist, so minBy never sees an empty list; the entry with
            // the smallest updatedAt goes first.
            val oldest = lastItems.minBy { it.updatedAt }
            searchHistoryDao.deleteHistoryItems(oldest)
        }

        searchHistoryDao.insertHistoryItems(model.mapToSearchEntity())
    }
}
