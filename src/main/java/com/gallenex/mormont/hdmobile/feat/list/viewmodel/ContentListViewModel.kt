/*
 * Turns list navigation arguments into a paging flow of VideoListItem, built either from a
 * collection or from a content type, genre and filter. The three fields are state that both
 * loaders share. They hold the last request of either kind and the flow built for it, so an equal
 * request gets the same flow back instead of starting paging again.
 */
package com.gallenex.mormont.hdmobile.feat.list.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.gallenex.mormont.hdmobile.feat.collection.CollectionRequest
import com.gallenex.mormont.hdmobile.feat.list.repository.ContentListRepository
import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import com.gallenex.mormont.hdmobile.shared.references.ContentType
import kotlinx.coroutines.flow.Flow

class ContentListViewModel(
        private val contentListRepository: ContentListRepository
) : ViewModel() {

    /**
     * Flow for whichever request was served last, cached in viewModelScope so a new collector
     * replays the pages already loaded instead of fetching them again.
     */
    private var currentContentResult: Flow<PagingData<VideoListItem>>? = null
    private var currentCollectionRequest: CollectionRequest? = null
    private var currentRequestValue: ContentRequest? = null

    fun loadMoreItems(data: LoadMoreItem): Flow<PagingData<VideoListItem>> {
        // A collection id takes priority over type, genre and filter; without one, a missing type
        // falls back to the films type.
        return if (data.collectionId != null) {
            loadCollectionItem(CollectionRequest(data.collectionId))
        } else {
            loadContentByRequest(
                    ContentRequest(
                            data.itemType ?: ContentType.FILMS.type,
                            data.genre,
                            data.filterState
                    )
            )
        }
    }

    private fun loadContentByRequest(data: ContentRequest): Flow<PagingData<VideoListItem>> {
        // ContentRequest is a data class, so a new instance with equal type, genre, filter and
        // page still counts as a hit.
        if ((data == currentRequestValue) && (currentContentResult != null)) {
            return currentContentResult!!
        }

        this.currentRequestValue = data
        currentCollectionRequest = null


        val newItems =
                contentListRepository.getPagedContentByContentRequest(data).cachedIn(viewModelScope)
        currentContentResult = newItems
        return newItems
    }

    /**
     * Each kind forgets the other's last request, so switching kinds and back builds a new flow
     * instead of returning the other kind's cached one.
     */
    private fun loadCollectionItem(data: CollectionRequest): Flow<PagingData<VideoListItem>> {
        if ((data == currentCollectionRequest) && (currentContentResult != null)) {
            return currentContentResult!!
        }
        currentCollectionRequest = data
        currentRequestValue = null

        val newItems =
                contentListRepository.getPagedContentByCollectionRequest(data)
                    .cachedIn(viewModelScope)

        currentContentResult = newItems

        return newItems
    }

}
