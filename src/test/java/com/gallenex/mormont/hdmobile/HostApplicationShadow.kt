package com.gallenex.mormont.hdmobile

import android.app.Application
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * Stands in for what the host does before Application.onCreate: on a device each start is a new
 * process (so no Koin is left from an earlier start) and FirebaseInitProvider initialises the
 * default FirebaseApp; Robolectric reuses the process and runs no content providers.
 */
@Implements(Application::class)
class HostApplicationShadow : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        // Clears any Koin left by an earlier test in the reused process.
        stopKoin()
        // Otherwise initializeApp would find an earlier test's default FirebaseApp already in
        // place.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(application)
    }
}
