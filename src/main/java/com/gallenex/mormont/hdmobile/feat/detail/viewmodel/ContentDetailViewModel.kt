/*
 * Loads a content item's detail and season list into LiveData by collecting repository flows in
 * viewModelScope, and passes favorite add and delete requests to the favorite repository.
 */
package com.gallenex.mormont.hdmobile.feat.detail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallenex.mormont.hdmobile.feat.detail.model.DetailScreenModel
import com.gallenex.mormont.hdmobile.feat.favorite.repository.FavoriteContentRepository
import com.gallenex.mormont.hdmobile.feat.network.model.response.Season
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ContentDetailViewModel(
  private val contentRepository: ContentRepository,
  private val favoriteContentRepository: FavoriteContentRepository
) : ViewModel() {

  private val _detailScreenModel = MutableLiveData<DetailScreenModel>()

  val detailScreenModel: LiveData<DetailScreenModel> = _detailScreenModel

  private val _seasonModel = MutableLiveData<List<Season>>()

  val seasonModel: LiveData<List<Season>> = _seasonModel

  fun getContentDetailById(id: String) {
    viewModelScope.launch {
      // The favorite state is read once, before collection starts, so every detail model emitted
      // by this flow carries that same flag even if favorites change later.
      val isFavorite = favoriteContentRepository.isFavorite(id)
      contentRepository.getDetailScreenModel(id).collect {
        _detailScreenModel.postValue(it.copy(isFavorite = isFavorite))
      }
    }
  }

  fun getContentSeasons(contentId: String, dubberId: String?) {
    viewModelScope.launch {
      contentRepository.fetchSeasons(contentId, dubberId).collect {
        // postValue lets emissions arrive off the main thread; values posted in quick succession
        // may be merged, so observers see only the latest.
        _seasonModel.postValue(it)
      }
    }
  }

  fun addToFavorite(id: String, model: DetailScreenModel) {
    viewModelScope.launch {
      favoriteContentRepository.addToFavorite(id, model)
    }
  }

  fun deleteFromFavorite(id: String) {
    viewModelScope.launch {
      favoriteContentRepository.deleteAFavoriteById(id)
    }
  }
}
