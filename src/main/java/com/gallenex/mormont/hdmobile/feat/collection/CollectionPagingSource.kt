/*
 * Loads the items of one collection, page by page, for Paging 3. Each load asks the content
 * service for the collection id and a page number. Each of the four NetworkResponse outcomes
 * becomes either a page of items or a load error.
 */
package com.gallenex.mormont.hdmobile.feat.collection

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.haroldadmin.cnradapter.NetworkResponse

class CollectionPagingSource(
    private val service: ContentService,
    private val request: CollectionRequest,
) : PagingSource<Int, CollectionItemResponse>() {

    /**
     * Returning null means a refresh starts again from request.page, not from near the position
     * the user had reached.
     */
    override fun getRefreshKey(state: PagingState<Int, CollectionItemResponse>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CollectionItemResponse> {
        // The first load has no key, so it starts at request.page, which is 1 unless the caller
        // sets it.
        val page = params.key ?: request.page
        val result = service.getContentByCollectionRequest(collectionId = request.id, page = page)

        return when (result) {
            // Status of Response is 2xx
            is NetworkResponse.Success -> {
                LoadResult.Page(
                    data = result.body.data.content,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (result.body.data.content.isNotEmpty()) page + 1 else null
                )
            }
            // Server answered with a non-2xx status
            is NetworkResponse.ServerError -> {
                LoadResult.Error(Exception())
            }
            // Error of Network
            is NetworkResponse.NetworkError -> {
                LoadResult.Error(result.error)
            }
            // Any other error
            is NetworkResponse.UnknownError -> {
                LoadResult.Error(result.error)
            }
        }
    }
}
