package com.gallenex.mormont.hdmobile.feat.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallenex.mormont.hdmobile.feat.network.repository.SearchContentRepository
import com.gallenex.mormont.hdmobile.feat.search.model.CollectionScreenState
import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel
import com.gallenex.mormont.hdmobile.feat.search.model.SearchScreenState

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SearchViewModel(
    private val searchContentRepository: SearchContentRepository
) : ViewModel() {

    /**
     * Updated with postValue, so values set from coroutines are delivered on the main thread and
     * only the latest pending one is kept.
     */
    private val _searchResult = MutableLiveData<SearchScreenState>()
    val searchResult: LiveData<SearchScreenState> = _searchResult

    private val _collectionResult = MutableLiveData<CollectionScreenState>()
    val collectionResult: LiveData<CollectionScreenState> = _collectionResult

    private var _query = ""

    /** The collector of the current query, search or history; the next query cancels it. */
    private var queryJob: Job? = null

    fun searchByTextQuery(query: String) {
        _query = query
        // Blank or whitespace-only input shows history instead of searching. Each call cancels the
        // previous query's collector, so an older search cannot post its results late.
        queryJob?.cancel()
        if (query.isBlank()) {
            loadSearchHistoryOrEmptyQuery()
        } else {
            queryJob = viewModelScope.launch {
                searchContentRepository.searchByQuery(query).collect { searchedItems ->
                    _searchResult.postValue(SearchScreenState.SearchQuery(
                        query = query,
                        result = searchedItems
                    ))
                }
            }
        }
    }

    private fun loadSearchHistoryOrEmptyQuery() {
        queryJob = viewModelScope.launch {
            searchContentRepository.flowOnSearchHistory().collect { items ->
                if (items.isEmpty()) {
                    _searchResult.postValue(SearchScreenState.EmptyQueryField)
                } else {
                    // History flow keeps emitting until the next query cancels it; this check
                    // stops a late history update from replacing search results. An empty history
                    // is still posted regardless of the current query.
                    if (_query.isBlank()) {
                        _searchResult.postValue(SearchScreenState.SearchHistoryLoaded(items))
                    }
                }
            }
        }
    }

    fun loadSearchableCategories() {
        // Skips reloading once categories are loaded; from any other state, including Loading,
        // another collection is started.
        if (_collectionResult.value is CollectionScreenState.CollectionLoaded) return
        _collectionResult.postValue(CollectionScreenState.Loading)
        viewModelScope.launch {
            searchContentRepository.getCollection().collect { collection ->
                _collectionResult.postValue(CollectionScreenState.CollectionLoaded(collection))
            }
        }
    }

    fun saveInSearchHistory(model: SearchModel) {
        // Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            searchContentRepository.saveHistoryItem(model)
        }
    }

    fun deleteHistoryItem(model: SearchModel) {
        viewModelScope.launch {
            searchContentRepository.deleteHistoryItem(model)
        }
    }

    fun deleteHistory() {
        viewModelScope.launch {
            searchContentRepository.deleteAllHistory()
        }
    }
}
