/*
 * Turns ContentService responses into screen models and stream lists, returned as cold flows or
 * nullable values rather than errors. Each call checks for NetworkResponse.Success; any other
 * response becomes no emission, an empty list or null, depending on the method. Home tabs are
 * built section by section from SchemaRepository loading items and kept in a per-tab map after the
 * first full load. getSeries feeds fetchSeasons into fetchStreamNow to get the streams around one
 * episode.
 */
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

class ContentRepository(
    private val contentService: ContentService,
    private val schemaRepository: SchemaRepository
) {
    /**
     * Keyed by tab id and written only by getHomeScreenModel. Nothing here removes entries, so
     * once a tab has loaded it is served from memory for the life of this repository.
     */
    private val screenModelHashMap: HashMap<String, List<HomeScreenModel>> = hashMapOf()
    /**
     * Emits the base model, possibly after a copy with dubbers, then a copy with the trailer URL.
     * The trailer copy builds on mainModel, so it keeps any dubbers already merged in.
     */
    fun getDetailScreenModel(itemId: String) = flow {
        // A failed request or a null mapping ends the flow with no emission at all.
        val detailModel = when (val response = contentService.getContentDetailById(itemId)) {
            is NetworkResponse.Success -> response.body.data.mapToDetailScreenModel()
            else -> null
        } ?: return@flow
        var mainModel = detailModel
        if (detailModel.hasDubbers) {
            // A failed dubber request leaves the model without dubbers and still goes on to the
            // trailer step.
            when (val response = contentService.getContentDubbersById(itemId)) {
                is NetworkResponse.Success -> {
                    mainModel = detailModel.copy(dubbers = response.body.data.map { res ->
                        res.mapToDubber()
                    })
                    emit(mainModel)
                }
                else -> null
            }
        }
        emit(mainModel)
        if (detailModel.hasTrailer) {
            when (val response = contentService.getContentTrailerById(itemId)) {
                is NetworkResponse.Success -> emit(mainModel.copy(trailerUrl = response.body.data.url))
                else -> null
            }
        }
    }

    /**
     * Collecting again for a cached tab emits the stored list at once, with no network call.
     */
    fun getHomeScreenModel(tabId: String) = flow {
        val cacheList = screenModelHashMap[tabId]
        if (cacheList != null) {
            return@flow emit(cacheList)
        }

        val arrayList = arrayListOf<HomeScreenModel>()
        // Sections are fetched one after another in schema order, so the tab takes as long as all
        // its section requests together.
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
        return HomeScreenModel(categoryItem, getVideoListItem(request))
    }

    /**
     * A failed request gives an empty list rather than an error, so its section still appears with
     * no videos and is cached like the others.
     */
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

    /**
     * On failure an empty season list is emitted, so collectors such as getSeries still receive
     * one value.
     */
    fun fetchSeasons(contentId: String, dubberId: String?) = flow {
        val seasons = when (val response = contentService.getContentSeasonsById(contentId, dubberId)) {
            is NetworkResponse.Success -> response.body.data
            else -> emptyList()
        }
        emit(seasons)
    }

    /**
     * A failed request completes the flow without emitting.
     */
    fun fetchStream(streamRequest: StreamRequest) = flow {
        when (val response =
            contentService.getVideoStreams(
                streamRequest.contentId,
                streamRequest.dubberId,
                streamRequest.seasonId,
                streamRequest.episodeId,
                streamRequest.isDirectorsCut
            )) {
            is NetworkResponse.Success -> emit(response.body.data)
            else -> null
        }
    }

    /**
     * Returns directly instead of through a flow. A null request or a failed call both give null,
     * which lets getSeries pass its empty next slot straight through.
     */
    internal suspend fun fetchStreamNow(streamRequest: StreamRequest?): StreamsResponse? {
        if (streamRequest == null) return null
        return when (val response =
            contentService.getVideoStreams(
                streamRequest.contentId,
                streamRequest.dubberId,
                streamRequest.seasonId,
                streamRequest.episodeId,
                streamRequest.isDirectorsCut
            )) {
            is NetworkResponse.Success -> response.body.data
            else -> null
        }
    }

    /**
     * Flattens all seasons into season and episode pairs in season order and finds the requested
     * pair. It then fetches streams for the previous, current and next slots one request at a
     * time. contentId, dubberId and isDirectorsCut come from the request unchanged.
     */
    suspend fun getSeries(request: StreamRequest) =
        fetchSeasons(request.contentId, request.dubberId).map { list ->
            list.flatMap { season ->
                season.episodes.map { episode ->
                    SeriesSimpleFormat(
                        season.id,
                        episode.id
                    )
                }
            }.also { Timber.d("Debug: $it") }
        }.map { episodes ->
            val position = episodes.indexOfFirst {
                // If the pair is absent, position falls back to 0 and the first episode's ids
                // replace the requested ones. For example, pairs [A1, A2] with B5 requested give
                // [A1, A1, A2].
                it.seasonId == request.seasonId && it.episodeId == request.episodeId
            }.takeIf { it != -1 } ?: 0

            // Requests around the current episode; the current one fills a missing neighbour
            when {
                // At the first of several episodes the previous slot repeats the current one. For
                // example, pairs [A1, A2] with A1 requested give [A1, A1, A2]. At the last
                // episode, or with a single one, the next slot is null. With no pairs at all the
                // request itself is the single one.
                episodes.isEmpty() -> listOf(request, request, null)
                // The size check guarantees that position + 1 is a valid index here.
                position == 0 && episodes.size > position + 1 -> listOf(
                    request.copy(
                        seasonId = episodes[position].seasonId,
                        episodeId = episodes[position].episodeId
                    ),
                    request.copy(
                        seasonId = episodes[position].seasonId,
                        episodeId = episodes[position].episodeId
                    ),
                    request.copy(
                        seasonId = episodes[position + 1].seasonId,
                        episodeId = episodes[position + 1].episodeId
                    )
                )
                (position != 0 || episodes.size != 1) && episodes.size != position + 1 -> listOf(
                    request.copy(
                        seasonId = episodes[position - 1].seasonId,
                        episodeId = episodes[position - 1].episodeId
                    ),
                    request.copy(
                        seasonId = episodes[position].seasonId,
                        episodeId = episodes[position].episodeId
                    ),
                    request.copy(
                        seasonId = episodes[position + 1].seasonId,
                        episodeId = episodes[position + 1].episodeId
                    )
                )
                else -> listOf(
                    request.copy(
                        seasonId = episodes[maxOf(position - 1, 0)].seasonId,
                        episodeId = episodes[maxOf(position - 1, 0)].episodeId
                    ),
                    request.copy(
                        seasonId = episodes[position].seasonId,
                        episodeId = episodes[position].episodeId
                    ),
                    null
                )
            }
        }.map { it.map { fetchStreamNow(it) } }
}
