/*
 * Holds home screen state: the tab schema, exposed as LiveData from the schema repository, and the
 * content rows for one tab, collected from the content repository and posted to LiveData. Loading
 * is skipped once rows are present, so the first tab that yields rows stays for the rest of this
 * ViewModel's life.
 */
package com.gallenex.mormont.hdmobile.feat.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.gallenex.mormont.hdmobile.feat.home.model.HomeScreenModel
import com.gallenex.mormont.hdmobile.feat.home.model.TabsSchema
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.SchemaRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HomeScreenViewModel(
    private val contentRepository: ContentRepository,
    private val schemaRepository: SchemaRepository
) : ViewModel() {

    private val _contentHomeModels = MutableLiveData<ArrayList<HomeScreenModel>>()
    val contentHomeModels: LiveData<ArrayList<HomeScreenModel>> = _contentHomeModels

    fun generateHomeScreenContent(tabId: String) {
        // Content already loaded, no need to fetch again
        if (_contentHomeModels.value?.isNotEmpty() == true)
            return


        viewModelScope.launch {
            // Each emission from the flow replaces the whole list, and an empty list leaves the
            // guard above open for another fetch.
            contentRepository.getHomeScreenModel(tabId).collect {
                _contentHomeModels.postValue(it)
            }
        }
    }

    fun fetchTabSchema(): LiveData<TabsSchema> =
        schemaRepository.getHomeScreenTabsSchema().asLiveData(viewModelScope.coroutineContext)
}
