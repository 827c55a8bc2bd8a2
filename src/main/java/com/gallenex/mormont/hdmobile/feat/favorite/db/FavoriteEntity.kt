/*
 * Room row for one favorite item, plus a mapping that drops its timestamps to build the display
 * model.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteModel

@Entity(tableName = "favorite")
data class FavoriteEntity(
    @PrimaryKey @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "title")
    val title: String,
    @ColumnInfo(name = "poster")
    val poster: String,
    @ColumnInfo(name = "country")
    val country: String,
    @ColumnInfo(name = "createdAt")
    val createdAt: Long,
    @ColumnInfo(name = "updatedAt")
    val updatedAt: Long,
)

/**
 * Copies only id, poster, title and country, so createdAt and updatedAt never reach FavoriteModel.
 */
fun FavoriteEntity.mapToFavoriteModel(): FavoriteModel {
    return FavoriteModel(
        id = this.id,
        poster = this.poster,
        title = this.title,
        country = this.country
    )
}
