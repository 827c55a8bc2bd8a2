package com.gallenex.mormont.hdmobile.feat.network.repository

import com.gallenex.mormont.hdmobile.feat.home.model.HomeScreenModel
import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.feat.network.model.request.StreamRequest
import com.gallenex.mormont.hdmobile.feat.network.model.response.StreamsResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.mapToDetailScreenModel
import com.gallenex.mormont.hdmobile.feat.network.model.response.mapToDubber
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.shared.model.CategoryItem
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem
import com.gallenex.mormont.hdmobile.shared.model.mapToVideoListItem
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Home screen results are cached here per tab for the life of this instance, so later calls for
 * the same tab skip the network entirely.
 */
class ContentRepository(
    private val contentService: ContentService,
    private val schemaRepository: SchemaRepository
) {
    private val screenModelHashMap: HashMap<String, List<HomeScreenModel>> = hashMapOf()
    /**
     * Emits the detail model progressively: first without a trailer URL, then a copy with one once
     * the trailer request succeeds. Collectors should treat each emission as a replacement, not an
     * addition.
     */
    fun getDetailScreenModel(itemId: String) = flow {
        // If the detail request fails, the flow completes without emitting anything, and no dubber
        // or trailer request is made.
        val models = when (val it = contentService.getContentDetailById(itemId)) {
            is NetworkResponse.Success -> it.body.data.mapToDetailScreenModel()
            else -> null
        } ?: return@flow
        // Later emissions build on this value, so the trailer copy keeps the dubbers when the
        // dubber request succeeded.
        var mainModel = models
        // When the dubber request fails, the model goes out with its original dubbers and loading
        // continues.
        if (models.hasDubbers) {
            when (val it = contentService.getContentDubbersById(itemId)) {
                is NetworkResponse.Success -> {
                    mainModel = models.copy(dubbers = it.body.data.map { res ->
                        res.mapToDubber()
                    })
                    emit(mainModel)
                }
                else -> null
            }
        }
        emit(mainModel)
        // The trailer copy is emitted only on success; otherwise the last emission stays as it
        // was.
        if (models.hasTrailer) {
            when (val it = contentService.getContentTrailerById(itemId)) {
                is NetworkResponse.Success -> emit(mainModel.copy(trailerUrl = it.body.data.url))
                else -> null
            }
        }
    }

    fun getHomeScreenModel(tabId: String) = flow {
        // A cache hit emits the stored list as is and makes no requests.
        val cacheList = screenModelHashMap[tabId]
        if (cacheList != null) {
            return@flow emit(cacheList)
        }

        val arrayList = arrayListOf<HomeScreenModel>()
        // Sections are fetched one after another, in the order the schema gives, so the list order
        // matches the schema.
        schemaRepository.getHomeScreenLoadingItems(tabId).forEach {
            arrayList.add(
                getHomeScreenModel(
                    it.categoryItem,
                    it.request
                )
            )
        }
        // The tab is cached once all its sections are in, so a load cut short caches nothing.
        screenModelHashMap[tabId] = arrayList

        emit(arrayList)
    }.map { it as ArrayList<HomeScreenModel> }

    private suspend fun getHomeScreenModel(
        categoryItem: CategoryItem,
        request: ContentRequest,
    ): HomeScreenModel {
        // A failed section request still yields a model, just with an empty video list.
        return HomeScreenModel(categoryItem, getVideoListItem(request))
    }

    private suspend fun getVideoListItem(request: ContentRequest): List<VideoListItem> {
        val list = arrayListOf<VideoListItem>()
        val response = contentService.getContentByContentRequest(
            request.type,
            request.genre,
            request.filter,
            request.page
        )
        if (response is NetworkResponse.Success) {
            list.addAll(response.body.list.contents.map { it.mapToVideoListItem() })
        }
        return list
    }

    fun fetchSeasons(contentId: String, dubberId: String?) = flow {
        // Any failure is turned into an empty list, so collectors cannot tell an error from a show
        // with no seasons.
        val seasons = when (val it = contentService.getContentSeasonsById(contentId, dubberId)) {
            is NetworkResponse.Success -> it.body.data
            else -> emptyList()
        }
        emit(seasons)
    }

    /**
     * Emits only on success; on failure the flow completes empty.
     */
    fun fetchStream(streamRequest: StreamRequest) = flow {
        when (val it =
            contentService.getVideoStreams(
                streamRequest.contentId,
                streamRequest.dubberId,
                streamRequest.seasonId,
                streamRequest.episodeId,
                streamRequest.isDirectorsCut
            )) {
            is NetworkResponse.Success -> emit(it.body.data)
            else -> null
        }
    }

    /**
     * Returns null for a null request or any failed response, so callers can pass list slots
     * straight through.
     */
    internal suspend fun fetchStreamNow(streamRequest: StreamRequest?): StreamsResponse? {
        if (streamRequest == null) return null
        return when (val it =
            contentService.getVideoStreams(
                streamRequest.contentId,
                streamRequest.dubberId,
                streamRequest.seasonId,
                streamRequest.episodeId,
                streamRequest.isDirectorsCut
            )) {
            is NetworkResponse.Success -> return it.body.data
            else -> null
        }
    }

    /**
     * Flattens seasons into (season, episode) pairs and finds the requested pair. If it is not
     * found, the first pair is used. The result is always three stream slots: previous, current
     * and next.
     */
    suspend fun getSeries(request: StreamRequest) =
        fetchSeasons(request.contentId, request.dubberId).map { list ->
            list.flatMap { ses ->
                ses.episodes.map { ep ->
                    SeriesSimpleFormat(
                        ses.id,
                        ep.id
                    )
                }
            }.also { Timber.d("Debug: $it") }
        }.map { seasons ->
            val position = seasons.indexOfFirst {
                it.seasonId == request.seasonId && it.episodeId == request.episodeId
            }.takeIf { it != -1 } ?: 0

            // Requests around the current episode; the current one fills a missing neighbour
            when {
                // At the first of several episodes the previous slot repeats the current one. For
                // example, pairs [A1, A2] with A1 requested give [A1, A1, A2]. At the last
                // episode, or with a single one, the next slot is null. With no pairs at all the
                // request itself is the single one.
                seasons.isEmpty() -> listOf(request, request, null)
                position == 0 && seasons.size > position + 1 -> listOf(
                    request.copy(
                        seasonId = seasons[position].seasonId,
                        episodeId = seasons[position].episodeId
                    ),
                    request.copy(
                        seasonId = seasons[position].seasonId,
                        episodeId = seasons[position].episodeId
                    ),
                    request.copy(
                        seasonId = seasons[position + 1].seasonId,
                        episodeId = seasons[position + 1].episodeId
                    )
                )
                (position != 0 || seasons.size != 1) && seasons.size != position + 1 -> listOf(
                    request.copy(
                        seasonId = seasons[position - 1].seasonId,
                        episodeId = seasons[position - 1].episodeId
                    ),
                    request.copy(
                        seasonId = seasons[position].seasonId,
                        episodeId = seasons[position].episodeId
                    ),
                    request.copy(
                        seasonId = seasons[position + 1].seasonId,
                        episodeId = seasons[position + 1].episodeId
                    )
                )
                else -> listOf(
                    request.copy(
                        seasonId = seasons[maxOf(position - 1, 0)].seasonId,
                        episodeId = seasons[maxOf(position - 1, 0)].episodeId
                    ),
                    request.copy(
                        seasonId = seasons[position].seasonId,
                        episodeId = seasons[position].episodeId
                    ),
                    null
                )
            }
        }.map { it.map { fetchStreamNow(it) } }
}
