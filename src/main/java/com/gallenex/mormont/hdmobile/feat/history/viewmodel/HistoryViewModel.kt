/*
 * Turns the repository's history flow into screen states held in LiveData, and deletes single rows
 * by id. Each emitted list becomes a new state: a null or empty list maps to EmptyHistoryList,
 * anything else to HistoryResultList.
 */
package com.gallenex.mormont.hdmobile.feat.history.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryScreenState
import com.gallenex.mormont.hdmobile.feat.history.repository.HistoryRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HistoryViewModel(private val historyRepository: HistoryRepository): ViewModel() {
    private val _history = MutableLiveData<HistoryScreenState>()
    val history: LiveData<HistoryScreenState> = _history

    fun getAllHistory() {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled, so each getAllHistory call adds
            // another collector posting to the same LiveData.
            historyRepository.getAllHistory().collect {
                if (it.isNullOrEmpty()) {
                    _history.postValue(HistoryScreenState.EmptyHistoryList)
                } else {
                    _history.postValue(HistoryScreenState.HistoryResultList(it))
                }
            }
        }
    }

    fun deleteHistoryItem(model: HistoryItemModel) {
        viewModelScope.launch {
            // Posts no state itself; the screen changes only when the collected flow emits again.
            historyRepository.deleteHistoryItemById(model.id)
        }
    }
}
