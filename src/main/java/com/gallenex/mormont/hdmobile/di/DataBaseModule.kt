/*
 * Registers the Room database as a Koin singleton and exposes its three DAOs as singletons taken
 * from it, so all consumers share one instance.
 */
package com.gallenex.mormont.hdmobile.di

import android.content.Context
import androidx.room.Room
import com.gallenex.mormont.hdmobile.db.AppDataBase
import org.koin.core.module.Module
import org.koin.dsl.module

private const val DATABASE_NAME = "hdmobile-db"

val dataBaseModule: Module = module {
    single { provideAppDataBase(get()) }
    single { get<AppDataBase>().favoriteDao() }
    single { get<AppDataBase>().historyDao() }
    single { get<AppDataBase>().searchHistoryDao() }
}

/**
 * Needs a Context already registered in Koin.
 */
fun provideAppDataBase(context: Context): AppDataBase =
    Room.databaseBuilder(context, AppDataBase::class.java, DATABASE_NAME).fallbackToDestructiveMigration()
        .build()
