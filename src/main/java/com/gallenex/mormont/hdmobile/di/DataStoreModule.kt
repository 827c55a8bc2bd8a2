/*
 * Registers two proto DataStore singletons, one for settings and one for tokens, under string
 * qualifiers, so callers must inject them with named("settings") or named("token_store"). Each
 * store writes its own .pb file and is encoded by its matching serializer.
 */
package com.gallenex.mormont.hdmobile.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.createDataStore
import com.gallenex.mormont.hdmobile.datastore.Settings
import com.gallenex.mormont.hdmobile.datastore.SettingsSerializer
import com.gallenex.mormont.hdmobile.datastore.TokenStore
import com.gallenex.mormont.hdmobile.datastore.TokenStoreSerializer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dataStoreModule = module {
    // createdAtStart builds both stores when Koin starts, not on first injection.
    single(named("settings"), createdAtStart = true) { provideSettingDataStore(get()) }
    single(named("token_store"), createdAtStart = true) { provideTokenStoreDataStore(get()) }
}

internal fun provideSettingDataStore(context: Context): DataStore<Settings> = context.createDataStore(
    fileName = "settings.pb",
    serializer = SettingsSerializer
)

internal fun provideTokenStoreDataStore(context: Context): DataStore<TokenStore> = context.createDataStore(
    fileName = "token_store.pb",
    serializer = TokenStoreSerializer
)
