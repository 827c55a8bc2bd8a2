/*
 * Loads pages of Content from ContentService for a single ContentRequest, using the page number as
 * the paging key. The first load starts at the request's own page, and each successful response
 * sets the neighbouring page keys. Every failure kind becomes a LoadResult.Error so the Paging
 * library can surface it.
 */
package com.gallenex.mormont.hdmobile.feat.list.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.feat.network.model.response.Content
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.haroldadmin.cnradapter.NetworkResponse

class ContentPagingSource(
    private val service : ContentService,
    private val request : ContentRequest
): PagingSource<Int, Content>() {
    /**
     * Returning null makes every refresh start again from request.page rather than near the last
     * position the user viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, Content>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Content> {
        // The key is null on the initial load.
        val page = params.key ?: request.page
        return when(val response = service.getContentByContentRequest(request.type, request.genre,request.filter,page)){
            is NetworkResponse.Success ->{
                val list = response.body.list.contents
                // For page 3 with items, prevKey is 2 and nextKey is 4. An empty list stops
                // further appends, and page 1 has no previous key.
                LoadResult.Page(
                    data = list,
                    prevKey = if(page==1) null else page-1,
                    nextKey = if(list.isNotEmpty()) (page+ 1) else null
                )
            }
            is NetworkResponse.ServerError ->{
                // ServerError is reported as a bare Exception, so the server's response details
                // are not passed on.
                LoadResult.Error(Exception())
            }
            is NetworkResponse.NetworkError -> {
                LoadResult.Error(response.error)
            }
            is NetworkResponse.UnknownError-> {
                LoadResult.Error(response.error)
            }
        }
    }
}
