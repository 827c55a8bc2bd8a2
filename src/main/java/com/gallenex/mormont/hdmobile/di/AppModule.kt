package com.gallenex.mormont.hdmobile.di

import com.gallenex.mormont.hdmobile.feat.fcm.NotificationTypeManager
import com.gallenex.mormont.hdmobile.media.playback.UniversalMediaSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * App-wide helpers that need only the application context; both are singletons.
 */
val appModule: Module = module {
    // One factory for the whole app, so every player that injects it reads through the same data
    // source factory.
    single { NotificationTypeManager(androidContext()) }
    single { UniversalMediaSourceFactory(androidContext()) }
}
