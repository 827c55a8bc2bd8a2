/*
 * Builds the Koin module that supplies the app's HTTP stack as lazily created singletons: one
 * OkHttp client, one Retrofit instance on top of it, and three service interfaces made from that
 * Retrofit. The client's logging depends on whether the installed app is debuggable. Retrofit
 * reads its base URL from the Koin property API_BASE_ENDPOINT_PROPERTY, so that property must be
 * loaded before Retrofit or any service is first resolved.
 */
package com.gallenex.mormont.hdmobile.di

import android.content.pm.ApplicationInfo
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.feat.network.service.ReferenceService
import com.gallenex.mormont.hdmobile.feat.network.service.SchemaService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val API_HOST_URL = "https://app-host.example/"

val networkModule = module {

    single(createdAtStart = false) {
        // The bitwise and keeps only the FLAG_DEBUGGABLE bit, so the result is true only when that
        // bit is set in the app's flags.
        provideOkHttpClient(androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    single<Retrofit>(createdAtStart = false) {
        // Retrofit needs a base URL ending in "/"; both values in Properties.kt do.
        provideRetrofit(
            okHttpClient = get(),
            baseUrl = getProperty(API_BASE_ENDPOINT_PROPERTY),
        )
    }

    single<ContentService>(createdAtStart = false) {
        // All three services share this one Retrofit, and so one client, timeouts and logging.
        get<Retrofit>().create(ContentService::class.java)
    }

    single<ReferenceService>(createdAtStart = false) {
        get<Retrofit>().create(ReferenceService::class.java)
    }

    single<SchemaService>(createdAtStart = false) {
        get<Retrofit>().create(SchemaService::class.java)
    }
}

private fun provideOkHttpClient(debuggable: Boolean): OkHttpClient {
    // The same 45 seconds applies to the whole call, connecting and reading, so a call ends at 45
    // seconds even if each phase is under it.
    val timeout = 45
    val timeUnit = TimeUnit.SECONDS

    val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY logs full request and response bodies, headers included, so only a debuggable
        // build logs at all.
        level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    return OkHttpClient.Builder()
        .callTimeout(timeout.toLong(), timeUnit)
        .connectTimeout(timeout.toLong(), timeUnit)
        .readTimeout(timeout.toLong(), timeUnit)
        .addInterceptor(loggingInterceptor)
        .build()
}

private fun provideRetrofit(
    okHttpClient: OkHttpClient,
    baseUrl: String,
): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .addCallAdapterFactory(NetworkResponseAdapterFactory())
    .addConverterFactory(GsonConverterFactory.create())
    .client(okHttpClient)
    .build()
