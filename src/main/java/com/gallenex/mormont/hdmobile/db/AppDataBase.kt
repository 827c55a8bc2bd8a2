/*
 * Declares the app's single Room database, holding history, favorite and search-history tables;
 * Room generates the implementation, and each abstract accessor returns the DAO for one table.
 */
package com.gallenex.mormont.hdmobile.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.gallenex.mormont.hdmobile.feat.favorite.db.FavoriteDao
import com.gallenex.mormont.hdmobile.feat.favorite.db.FavoriteEntity
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryDao
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryEntity
import com.gallenex.mormont.hdmobile.feat.search.db.SearchHistoryDao
import com.gallenex.mormont.hdmobile.feat.search.db.SearchHistoryEntity

/**
 * Changing any entity requires raising version; the builder in DataBaseModule then drops and
 * recreates every table instead of migrating.
 */
@Database(
    entities = [
        // History
        HistoryEntity::class,
        // Favorite
        FavoriteEntity::class,
        // Search
        SearchHistoryEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDataBase : RoomDatabase() {

    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun historyDao(): HistoryDao
    abstract fun favoriteDao(): FavoriteDao
}
