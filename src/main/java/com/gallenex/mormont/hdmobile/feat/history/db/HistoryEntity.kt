/*
 * Room row for one history entry, keyed by a caller-supplied string id since autoGenerate is
 * false.
 */
package com.gallenex.mormont.hdmobile.feat.history.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = false)
    val id: String,
    val title: String,
    val poster: String,
    val duration: Long,
    val currentPosition: Long,
    val isSerial: Boolean,
    val isDirectorsCut: Boolean,
    val dubber: String?,
    val season: String?,
    val episode: String?,
    val createdAt: Long,
    val updatedAt: Long,
)
