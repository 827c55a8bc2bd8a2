/*
 * Room access to search_history: insert, one-shot and observed reads, and single or full deletes.
 */
package com.gallenex.mormont.hdmobile.feat.search.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchHistoryDao {

    /**
     * REPLACE lets a repeated id overwrite its old row rather than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistoryItems(item: SearchHistoryEntity)

    @Query(value = "SELECT * FROM search_history")
    suspend fun getAllHistoryItems(): List<SearchHistoryEntity>

    /**
     * Room re-emits this list on every table change.
     */
    @Query(value = "SELECT * FROM search_history")
    fun flowSearchHistory(): Flow<List<SearchHistoryEntity>>

    @Delete
    suspend fun deleteHistoryItems(item: SearchHistoryEntity)

    @Query(value = "DELETE FROM search_history")
    suspend fun deleteAllHistory()
}
