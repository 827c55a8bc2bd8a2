/*
 * Room row for one saved search result, keyed by id; the two Long fields hold epoch-millisecond
 * timestamps.
 */
package com.gallenex.mormont.hdmobile.feat.search.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey
    val id: String,
    val country: String?,
    val genre: String?,
    val poster: String,
    val title: String,
    val year: String?,
    val createdAt: Long,
    val updatedAt: Long
)
