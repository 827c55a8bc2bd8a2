/*
 * Loads favorites from the repository in a coroutine tied to the view model and exposes the
 * outcome as observable screen state. Each fetchFavorites call starts one load and posts either an
 * empty state or a result list, and favorites holds no value until the first load finishes.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteScreenState
import com.gallenex.mormont.hdmobile.feat.favorite.repository.FavoriteContentRepository

import kotlinx.coroutines.launch

class FavoriteViewModel(
    private val favoriteContentRepository: FavoriteContentRepository
) : ViewModel() {

    private val _favorites = MutableLiveData<FavoriteScreenState>()
    val favorites: LiveData<FavoriteScreenState> = _favorites

    fun fetchFavorites() {
        viewModelScope.launch {
            val favoritesList = favoriteContentRepository.fetchAllFavorites()
            // A null result and an empty list both become EmptyFavoriteList, so a
            // FavoriteResultList posted here never holds an empty list.
            if (favoritesList.isNullOrEmpty()) {
                _favorites.postValue(FavoriteScreenState.EmptyFavoriteList)
            } else {
                _favorites.postValue(
                    FavoriteScreenState.FavoriteResultList(
                        favoritesList
                    )
                )
            }
        }
    }
}
