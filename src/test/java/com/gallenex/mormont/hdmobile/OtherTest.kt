/*
 * Tests the other tab: its rows in order, the about-us screen whose links open a browser, the
 * update check against the server's build, and the settings headers. It also checks UpdateMeta's
 * build comparison and that an unreachable server leaves only progress on the update screen. The
 * helpers find the shown screen through the nav host's primary fragment, read its recyclerView row
 * by row, and return with the screen's own backButton.
 */
package com.gallenex.mormont.hdmobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.feat.network.model.response.UpdateResponse
import com.gallenex.mormont.hdmobile.feat.other.model.UpdateMeta
import com.gallenex.mormont.hdmobile.feat.other.model.VersionInfo
import com.gallenex.mormont.hdmobile.feat.other.repository.ApplicationPreferenceRepository
import com.gallenex.mormont.hdmobile.feat.other.ui.OtherFragmentDirections
import com.gallenex.mormont.hdmobile.stubs.api.CatalogueApiServer
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so that every row of a list is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class OtherTest {

    /**
     * Points the app at TestHost's default server; two tests below point it at their own server
     * after this.
     */
    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun otherTabRowsOpenAboutUsAndCheckUpdateAndSettingsShowsItsHeaders() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        activity.findViewById<View>(R.id.otherFragment).performClick()
        // Rows in list order; the last one states the installed version 1.1.2.
        val otherRows = listOf(
            "История", "Очистить историю", "Удалить все просмотренные",
            "Полезные ссылки", "О нас", "Контакты и ссылки",
            "О приложении", "Проверить обновления", "Установлена версия 1.1.2"
        )
        // Waits for both the destination and the full row list, since the list fills after
        // navigation.
        TestHost.waitUntil { nav.currentDestination?.id == R.id.otherFragment && listTexts(activity) == otherRows }

        // About us: logo, contacts header, the links; a link opens the browser; back returns.
        clickRow(activity, "О нас")
        // About us lists six texts: the contacts header and five links; the logo row has no text.
        TestHost.waitUntil { nav.currentDestination?.id == R.id.aboutUsFragment && listTexts(activity).size == 6 }
        assertEquals("О нас", screen(activity).findViewById<TextView>(R.id.appbarTitle).text.toString())
        assertNotNull(list(activity).findViewById<View>(R.id.logo))
        assertEquals(
            listOf("Контакты", "t.me/example", "example.com", "vk.com/example", "example.com/forum", "example.com/tv"),
            listTexts(activity)
        )
        // The list shows the link without a scheme, while the opened intent carries the full https
        // URL.
        list(activity).findViewById<View>(R.id.telegram).performClick()
        assertBrowserOpened(activity, "https://t.me/example")
        goBack(activity, nav)

        // Check for update: the stand-in's build 19 is above the installed 18.
        clickRow(activity, "Проверить обновления")
        // The first row tells whether an update exists, so waiting on it waits for the server's
        // answer.
        TestHost.waitUntil { listTexts(activity).firstOrNull() == "Доступна новая версия" }
        // The version row reads installed » available.
        assertEquals(
            listOf("Доступна новая версия", "1.1.3", "1.1.2 \u00bb 1.1.3", "Faster home screen, fixed resuming of serial episodes."),
            listTexts(activity)
        )
        // The update button is visible only when an update exists, and it opens the download URL
        // in the browser.
        val updateButton = screen(activity).findViewById<View>(R.id.update_button)
        assertEquals(View.VISIBLE, updateButton.visibility)
        updateButton.performClick()
        assertBrowserOpened(activity, "https://downloads.example/hdmobile-1.1.3.apk")
        goBack(activity, nav)

        nav.navigate(OtherFragmentDirections.actionOtherFragmentToSettingsFragment())
        // Settings shows three section headers.
        TestHost.waitUntil { nav.currentDestination?.id == R.id.settingsFragment && listTexts(activity).size == 3 }
        assertEquals("Настройки", screen(activity).findViewById<TextView>(R.id.appbarTitle).text.toString())
        assertEquals(listOf("Уведомления", "Плеер", "История"), listTexts(activity))
        goBack(activity, nav)
    }

    @Test
    fun checkUpdateSaysLatestInstalledWhenTheServerBuildIsTheInstalledOne() {
        // A server whose latest build, 18, equals the installed one; it is stopped in finally even
        // when an assertion fails.
        val server = CatalogueApiServer(latestBuild = 18).apply { start() }
        try {
            // Replaces the address set in setUp, before the activity is built.
            TestHost.pointAppAtServer(server.baseUrl)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.otherFragment).performClick()
            TestHost.waitUntil { listTexts(activity).contains("Проверить обновления") }
            clickRow(activity, "Проверить обновления")
            TestHost.waitUntil { listTexts(activity).firstOrNull() == "Установлена последняя версия" }
            // With equal builds the version row shows only the installed 1.1.2 and the update
            // button is hidden.
            assertEquals(
                listOf("Установлена последняя версия", "1.1.3", "1.1.2", "Faster home screen, fixed resuming of serial episodes."),
                listTexts(activity)
            )
            assertEquals(View.GONE, screen(activity).findViewById<View>(R.id.update_button).visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anUpdateIsAvailableOnlyWhenTheServerBuildIsAboveTheInstalledOne() {
        // Installed build 18.
        val installed = VersionInfo("1.1.2", 18, "com.gallenex.mormont.hdmobile")
        // Makes a release whose version name and download URL both carry the build number.
        fun release(build: Int) = UpdateResponse(build, "<b>log</b>", 2, "branch", "1.1.$build", "https://x/$build")
        // Builds 17 and 18 give no update and 19 does, so only a strictly higher build counts.
        assertEquals(
            listOf(false, false, true),
            listOf(17, 18, 19).map { UpdateMeta.createUpdateMeta(installed, release(it)).isUpdateAvailable }
        )
        // The meta holds the flag, the installed name and build, then the server's build followed
        // by the remaining response fields in order.
        assertEquals(
            UpdateMeta(true, "1.1.2", 18, 19, "<b>log</b>", 2, "branch", "1.1.19", "https://x/19"),
            UpdateMeta.createUpdateMeta(installed, release(19))
        )
    }

    @Test
    fun checkUpdateKeepsShowingProgressWhenTheServerIsUnreachable() {
        // Started and stopped at once, giving a base URL with nothing listening.
        val server = CatalogueApiServer().apply { start(); stop() }
        TestHost.pointAppAtServer(server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the update screen directly, without the other tab.
        activity.findNavController(R.id.container).navigate(R.id.checkUpdateFragment)
        // Only progress: the list has a single row whose first child is a ProgressBar.
        fun showsOnlyProgress() = list(activity).childCount == 1 &&
            (list(activity).getChildAt(0) as ViewGroup).getChildAt(0) is ProgressBar
        TestHost.waitUntil { showsOnlyProgress() }
        // The failed answer emits nothing, so the screen stays as it is.
        val repository = GlobalContext.get().get<ApplicationPreferenceRepository>()
        // The failed request makes getLastUpdate complete without emitting, so toList is empty.
        assertEquals(emptyList<UpdateResponse>(), runBlocking { repository.getLastUpdate().toList() })
        // Runs pending main-looper work, so the recheck below sees whatever the failed answer
        // caused.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(showsOnlyProgress())
        assertEquals(View.GONE, screen(activity).findViewById<View>(R.id.update_button).visibility)
    }

    /**
     * The view of the fragment the nav host shows; throws when no screen is shown.
     */
    private fun screen(activity: FragmentActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()

    private fun list(activity: FragmentActivity): RecyclerView = screen(activity).findViewById(R.id.recyclerView)

    private fun listTexts(activity: FragmentActivity): List<String> = list(activity).texts()

    private fun clickRow(activity: FragmentActivity, title: String) {
        // Clicks the row that row() finds for this title.
        list(activity).row(title).performClick()
    }

    private fun assertBrowserOpened(activity: Activity, url: String) {
        // Takes the next started intent and expects a browser view of exactly this URL.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    private fun goBack(activity: FragmentActivity, nav: NavController) {
        // Each screen has its own back button, which returns to the other tab.
        screen(activity).findViewById<View>(R.id.backButton).performClick()
        TestHost.waitUntil { nav.currentDestination?.id == R.id.otherFragment }
    }
}
