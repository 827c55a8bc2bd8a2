/*
 * Exposes ContentService data to the Paging library as flows of VideoListItem pages. One pager
 * uses ContentPagingSource for a ContentRequest and the other uses CollectionPagingSource for a
 * CollectionRequest. Both load 36 items per page without placeholders and convert each item with
 * mapToVideoListItem before the collector sees it.
 */
package com.gallenex.mormont.hdmobile.feat.list.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import com.gallenex.mormont.hdmobile.feat.collection.CollectionPagingSource
import com.gallenex.mormont.hdmobile.feat.collection.CollectionRequest
import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem
import com.gallenex.mormont.hdmobile.shared.model.mapToVideoListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ContentListRepository (private val service : ContentService){

    fun getPagedContentByContentRequest(contentRequest: ContentRequest) : Flow<PagingData<VideoListItem>>{
        // The factory lambda builds a new source whenever the Pager needs one, such as after an
        // invalidation, because a PagingSource instance cannot be reused.
        return Pager(
            config = PagingConfig(pageSize=36, enablePlaceholders=false),
            pagingSourceFactory= {ContentPagingSource(service, contentRequest)}
            ).flow.map {
                // The outer map runs once for each PagingData emission, and the inner
                // PagingData.map converts the items as their pages load.
                it.map {item-> item.mapToVideoListItem() }
        }
    }

    fun getPagedContentByCollectionRequest(collectionRequest: CollectionRequest) : Flow<PagingData<VideoListItem>>{
        return Pager(
            config = PagingConfig(pageSize=36, enablePlaceholders=false),
            pagingSourceFactory= {CollectionPagingSource(service, collectionRequest)}
        ).flow.map {
            it.map {item-> item.mapToVideoListItem() }
        }
    }
}
