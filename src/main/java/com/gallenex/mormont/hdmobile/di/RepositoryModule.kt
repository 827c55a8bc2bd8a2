package com.gallenex.mormont.hdmobile.di

import com.gallenex.mormont.hdmobile.feat.favorite.db.FavoriteDao
import com.gallenex.mormont.hdmobile.feat.favorite.repository.FavoriteContentRepository
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryDao
import com.gallenex.mormont.hdmobile.feat.history.repository.HistoryRepository
import com.gallenex.mormont.hdmobile.feat.list.repository.ContentListRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.SchemaRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.SearchContentRepository
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.feat.network.service.SchemaService
import com.gallenex.mormont.hdmobile.feat.other.repository.ApplicationPreferenceRepository
import com.gallenex.mormont.hdmobile.feat.search.db.SearchHistoryDao
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Repository Koin module that is also a DI Module.
 * Singletons are defined and are not re-initialized whenever they are needed
 */
val repositoryModule: Module = module {

    /* -- SCHEMA SERVICE -- */
    single { SchemaRepository(get<SchemaService>()) }

    /* -- CONTENT SERVICE -- */
    single { ContentRepository(get<ContentService>(), get<SchemaRepository>()) }

    /* -- CONTENT SERVICE -- */
    single { ContentListRepository(get<ContentService>()) }

    /* -- SEARCH SERVICE -- */
    single { SearchContentRepository(get<ContentService>(), get<SearchHistoryDao>()) }

    /* -- FAVORITE SERVICE -- */
    single { FavoriteContentRepository(get<FavoriteDao>()) }

    /* -- HISTORY SERVICE -- */
    single { HistoryRepository(get<HistoryDao>()) }

    /* -- PREFERENCE SERVICE */
    single { ApplicationPreferenceRepository(get<SchemaService>()) }
}
