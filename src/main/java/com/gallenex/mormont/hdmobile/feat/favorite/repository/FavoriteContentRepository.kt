/*
 * Wraps FavoriteDao so callers work with ids, DetailScreenModel and FavoriteModel rather than Room
 * rows, and each method is a suspend call straight through to one DAO query.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.repository

import com.gallenex.mormont.hdmobile.feat.detail.model.DetailScreenModel
import com.gallenex.mormont.hdmobile.feat.favorite.db.FavoriteDao
import com.gallenex.mormont.hdmobile.feat.favorite.db.FavoriteEntity
import com.gallenex.mormont.hdmobile.feat.favorite.db.mapToFavoriteModel
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteModel

class FavoriteContentRepository(
    private var favoriteDao: FavoriteDao
) {

    /**
     * Builds a row from the detail title and medium poster, and re-adding an existing id replaces
     * it, which resets createdAt as well.
     */
    suspend fun addToFavorite(id: String, data: DetailScreenModel){
        favoriteDao.insertFavoriteItem(
            FavoriteEntity(
                id = id,
                title = data.title.title,
                poster = data.posters.medium,
                country = data.country,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    suspend fun fetchAllFavorites(): List<FavoriteModel> = favoriteDao.getAllFavorite().map { it.mapToFavoriteModel() }

    suspend fun deleteAFavoriteById(id: String){
        favoriteDao.deleteFavoriteItemById(id)
    }

    /**
     * True when a row with this id exists and false for an unknown id.
     */
    suspend fun isFavorite(id: String): Boolean =
        favoriteDao.findFavoriteItemById(id) != null
}
