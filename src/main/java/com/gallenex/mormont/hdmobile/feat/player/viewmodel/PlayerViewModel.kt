/*
 * Loads a stream and the series entries around it from the content repository, and saves watched
 * items to history; each call runs in its own coroutine that ends with the ViewModel. Flow
 * emissions go to private mutable LiveData, which is exposed read-only for the screen to observe.
 */
package com.gallenex.mormont.hdmobile.feat.player.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallenex.mormont.hdmobile.feat.history.repository.HistoryRepository
import com.gallenex.mormont.hdmobile.feat.network.model.request.StreamRequest
import com.gallenex.mormont.hdmobile.feat.network.model.response.StreamsResponse
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class PlayerViewModel(
    private val contentRepository: ContentRepository,
    private val historyRepository: HistoryRepository,
) : ViewModel() {

    /**
     * Stays empty until the flow from fetchStream emits.
     */
    private val _stream: MutableLiveData<StreamsResponse> = MutableLiveData()
    val stream: LiveData<StreamsResponse> = _stream

    /**
     * Entries in the list may be null, so observers must handle missing items.
     */
    private val _serialStreams: MutableLiveData<List<StreamsResponse?>> = MutableLiveData()
    val serialStreams: LiveData<List<StreamsResponse?>> = _serialStreams

    fun fetchStream(streamRequest: StreamRequest) {
        viewModelScope.launch {
            contentRepository.fetchStream(streamRequest)
                .collect {
                    // postValue works off the main thread; a value still pending is replaced, so
                    // observers may see only the newest.
                    _stream.postValue(it)
                }
        }
    }

    fun saveWatchedHistory(mediaContent: MediaContent) {
        viewModelScope.launch {
            historyRepository.saveHistoryItem(mediaContent)
        }
    }

    fun getPreviousAndNextSeries(streamRequest: StreamRequest) {
        viewModelScope.launch {
            val startTime = System.currentTimeMillis()
            contentRepository.getSeries(streamRequest)
                .collect {
                    _serialStreams.postValue(it)
                }
            // Runs only after the flow completes, so a flow that never completes never logs.
            Timber.d("Collected in ${System.currentTimeMillis() - startTime} ms")

        }
    }
}
