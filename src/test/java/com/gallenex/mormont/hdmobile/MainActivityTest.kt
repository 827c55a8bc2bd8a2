/*
 * Tests the MainActivity shell: the five-item bottom bar opens each screen, reselecting search
 * toggles between two screens, and the player destination hides the bar and sets landscape. It
 * also checks that a ContentService call writes nothing to OkHttp's java.util.logging logger in
 * the build under test. Local helpers read the fragment the nav host shows and tap bar items,
 * waiting on the NavController's destination after each tap.
 */
package com.gallenex.mormont.hdmobile

import android.content.pm.ActivityInfo
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.gallenex.mormont.hdmobile.feat.favorite.ui.FavoriteFragment
import com.gallenex.mormont.hdmobile.feat.history.ui.HistoryFragment
import com.gallenex.mormont.hdmobile.feat.home.ui.HomeFragment
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.feat.other.ui.OtherFragment
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.search.ui.SearchFragment
import com.gallenex.mormont.hdmobile.feat.search.ui.SearchMainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun bottomBarOpensEachScreenTogglesSearchAndHidesOnThePlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        val navController = activity.findNavController(R.id.container)
        // The fragment the nav host currently shows, or null before it has one.
        fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)
            ?.childFragmentManager?.primaryNavigationFragment
        // Clicks a bar item and waits for the destination; opens defaults to the item's own id,
        // and differs only when a reselect leads elsewhere.
        fun tap(itemId: Int, opens: Int = itemId) {
            bar.findViewById<View>(itemId).performClick()
            TestHost.waitUntil { navController.currentDestination?.id == opens }
        }

        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(5, bar.menu.size())
        assertEquals(R.id.homeFragment, bar.selectedItemId)
        assertTrue(shown() is HomeFragment)

        // Ends on home, so the search reselect below starts from a fresh tap.
        for ((item, screen) in listOf(
            R.id.searchMainFragment to SearchMainFragment::class.java,
            R.id.favoriteFragment to FavoriteFragment::class.java,
            R.id.historyFragment to HistoryFragment::class.java,
            R.id.otherFragment to OtherFragment::class.java,
            R.id.homeFragment to HomeFragment::class.java,
        )) {
            tap(item)
            assertTrue(screen.isInstance(shown()))
        }

        // Reselecting search switches between the collections and the search screen.
        tap(R.id.searchMainFragment)
        // Tapping search while searchMainFragment is shown opens searchFragment; the next tap goes
        // back.
        tap(R.id.searchMainFragment, opens = R.id.searchFragment)
        assertTrue(shown() is SearchFragment)
        tap(R.id.searchMainFragment)
        assertTrue(shown() is SearchMainFragment)

        // Only the bar is checked here, as the destination changes; PlayerTest covers the player.

        navController.navigate(
            R.id.onePlayerFragment,
            bundleOf("media" to MediaContent("101", "The Glass Orchard", "", dubberId = "1", isDirectorsCut = false))
        )
        // On the player the bar is hidden and the activity asks for landscape.
        assertEquals(View.GONE, bar.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        // Popping the player returns to SearchMainFragment, the last screen shown, with the bar
        // back and full-sensor orientation.
        navController.popBackStack()
        TestHost.waitUntil { shown() is SearchMainFragment }
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.requestedOrientation)
    }

    @Test
    fun aBuildThatIsNotDebuggableLogsNoApiTraffic() {
        val logged = mutableListOf<String>()
        // A java.util.logging handler that keeps every message published to it.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        }
        // Attached to the logger named after OkHttpClient, so whatever is logged under that name
        // during the call is caught.
        val logger = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }
        try {
            runBlocking { GlobalContext.get().get<ContentService>().getContentDetailById("101") }
        } finally {
            logger.removeHandler(handler)
        }
        // The detail request logged nothing.
        assertEquals(emptyList<String>(), logged)
    }
}
