/*
 * Sets up the app when the process starts: logging first, then Koin dependency injection with the
 * listed modules and properties, then Firebase Cloud Messaging topic subscriptions and a one-off
 * token request whose result is only logged.
 */
package com.gallenex.mormont.hdmobile

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.gallenex.mormont.hdmobile.di.appModule
import com.gallenex.mormont.hdmobile.di.dataBaseModule
import com.gallenex.mormont.hdmobile.di.dataStoreModule
import com.gallenex.mormont.hdmobile.di.networkModule
import com.gallenex.mormont.hdmobile.di.getProperties
import com.gallenex.mormont.hdmobile.di.repositoryModule
import com.gallenex.mormont.hdmobile.di.viewModelModule
import com.gallenex.mormont.hdmobile.feat.fcm.HdmTopicSubscriber
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        initTimber()
        // Koin starts here, before initFirebase, so dependency injection is already running when
        // the topic subscriber is created.
        initKoin()
        initFirebase()
    }

    private fun initFirebase() {
        //subscribe
        val subscriber = HdmTopicSubscriber()
        subscriber.subscribeToApplicationUpdate()
        subscriber.subscribeToSystemTopic()

        // The token arrives asynchronously, and only a successful result is logged. A failed
        // request has no listener, so nothing is reported.
        Firebase.messaging.token.addOnSuccessListener {
            Timber.d("Firebase token: $it")
        }
    }

    private fun initKoin() {
        startKoin {
            androidContext(this@App)
            // Properties loaded here can be read inside the modules through Koin's property
            // lookup.
            properties(getProperties())
            modules(
                networkModule,
                appModule,
                repositoryModule,
                viewModelModule,
                dataBaseModule,
                dataStoreModule
            )
        }
    }

    private fun initTimber() {
    }
}
