/*
 * Declares the suspending Retrofit endpoints for paging collections and content lists, loading one
 * title's detail, dubbers, seasons, trailer and streams, and searching. Each call returns a
 * NetworkResponse whose error body is left untyped as Any. Eight of the nine success bodies are
 * wrapped in BaseResponse; the content list call returns ContentListResponse directly.
 */
package com.gallenex.mormont.hdmobile.feat.network.service

import com.gallenex.mormont.hdmobile.feat.collection.CollectionListResponse
import com.gallenex.mormont.hdmobile.feat.detail.model.TrailerResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.BaseResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.CollectionsResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.ContentDetailResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.ContentListResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.DubbersResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.PagingSearch
import com.gallenex.mormont.hdmobile.feat.network.model.response.Season
import com.gallenex.mormont.hdmobile.feat.network.model.response.StreamsResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentService {

    /**
     * Page defaults to 1, so callers may omit it for the first page.
     */
    @GET("/api/v1/collections")
    suspend fun getCollections(@Query("page") page: Int = 1): NetworkResponse<BaseResponse<CollectionsResponse>, Any>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slash-prefixed paths resolve against the host root.
     */
    @GET("api/v1/collections/{collection_id}")
    suspend fun getContentByCollectionRequest(
        @Path("collection_id") collectionId: String,
        @Query("page") page: Int = 1
    ): NetworkResponse<BaseResponse<CollectionListResponse>, Any>

    @GET("/api/v1/contents")
    suspend fun getContentByContentRequest(
        @Query("type") type: String,
        @Query("genre") genre: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int
    ): NetworkResponse<ContentListResponse, Any>

    @GET("/api/v1/contents/{id}")
    suspend fun getContentDetailById(@Path("id") id: String): NetworkResponse<BaseResponse<ContentDetailResponse>, Any>

    @GET("/api/v1/contents/{content_id}/dubbers")
    suspend fun getContentDubbersById(@Path("content_id") id: String): NetworkResponse<BaseResponse<List<DubbersResponse>>, Any>

    /**
     * A null dubberId drops the query parameter and requests seasons with no dubber filter.
     */
    @GET("/api/v1/contents/{content_id}/seasons")
    suspend fun getContentSeasonsById(
        @Path("content_id") id: String,
        @Query("dubberId") dubberId: String?
    ): NetworkResponse<BaseResponse<List<Season>>, Any>

    @GET("/api/v1/contents/{content_id}/trailer")
    suspend fun getContentTrailerById(@Path("content_id") id: String): NetworkResponse<BaseResponse<TrailerResponse>, Any>

    /**
     * Null dubber, season or episode ids are omitted from the query, but isDirectorsCut is always
     * sent, as "false" by default.
     */
    @GET("/api/v1/contents/{content_id}/streams")
    suspend fun getVideoStreams(
        @Path("content_id") id: String,
        @Query("dubberId") dubberId: String?,
        @Query("seasonId") seasonId: String?,
        @Query("episodeId") episodeId: String?,
        @Query("isDirectorsCut") isDirectorsCut: Boolean = false
    ): NetworkResponse<BaseResponse<StreamsResponse>, Any>

    /**
     * Only the search text is sent; no page parameter is passed.
     */
    @GET("/api/v1/contents/search")
    suspend fun searchContentByQuery(
        @Query("q") query: String
    ): NetworkResponse<BaseResponse<PagingSearch>, Any>
}
