/*
 * Wraps the history DAO for the rest of the feature: reads come back as a Flow of history item
 * models converted from entities, while saving, deleting by id and clearing are suspend calls
 * handed straight to the DAO.
 */
package com.gallenex.mormont.hdmobile.feat.history.repository

import com.gallenex.mormont.hdmobile.feat.history.db.HistoryDao
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryEntity
import com.gallenex.mormont.hdmobile.feat.history.db.mapToHistoryItemModel
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.player.model.toHistoryEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HistoryRepository(private val historyDao: HistoryDao) {

    /**
     * Each emission from the DAO is mapped element by element, so an empty table yields an empty
     * list, not a missing value.
     */
    fun getAllHistory(): Flow<List<HistoryItemModel>> = historyDao.getAllHistory().map {
        it.map(HistoryEntity::mapToHistoryItemModel)
    }

    suspend fun saveHistoryItem(mediaContent: MediaContent) {
        // The item is converted to a history entity before the insert; the write goes through
        // insertHistoryItem.
        historyDao.insertHistoryItem(mediaContent.toHistoryEntity())
    }

    suspend fun deleteHistoryItemById(id: String) {
        historyDao.deleteHistoryItem(id)
    }

    suspend fun clearAll() {
        historyDao.deleteAll()
    }
}
