/*
 * Room access to the favorite table, where every lookup and delete is keyed on the string id.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

    /**
     * REPLACE makes a second insert with an existing id overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteItem(favoriteItem: FavoriteEntity)

    @Query("SELECT * FROM favorite")
    suspend fun getAllFavorite(): List<FavoriteEntity>

    @Query("DELETE FROM favorite WHERE id = :id")
    suspend fun deleteFavoriteItemById(id: String)

    @Query("SELECT * FROM favorite WHERE id = :id")
    suspend fun findFavoriteItemById(id: String):FavoriteEntity?
}
