/*
 * Tests the search screen and the search history behind it, using MainActivity and the repository
 * from the app's Koin graph. openSearch goes through the search tab's field to the search screen.
 * afterDebounce advances the main looper by 800 ms of fake time so that a typed query is actually
 * sent. One test drives SearchViewModel directly to check that a result arriving late does not
 * replace the empty-query state. Another checks through the repository that the history keeps at
 * most ten items.
 */
package com.gallenex.mormont.hdmobile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.feat.network.repository.SearchContentRepository
import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel
import com.gallenex.mormont.hdmobile.feat.search.model.SearchScreenState
import com.gallenex.mormont.hdmobile.feat.search.viewmodel.SearchViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun searchShowsResultsNotFoundAndTheHistoryOfOpenedResults() {
        val activity = openSearch()
        // Lambdas look the views up again on each call, because going back from the detail screen
        // recreates the search screen's views.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        val query = { activity.findViewById<EditText>(R.id.query) }
        // With an empty query and no history, the list shows only the prompt.
        TestHost.waitUntil { "Найдите фильм или сериал" in list().texts() }

        query().setText("orbit")
        // Results arrive only after the debounce time has passed.
        afterDebounce()
        TestHost.waitUntil { "Deep Orbit" in list().texts() }
        // The subtitle row joins country, genres and year with a bullet.
        assertTrue("USA \u2022 Fantasy, Thriller \u2022 2022" in list().texts())

        query().setText("zzz")
        // Before the debounce passes, the list holds a single row whose first child is a
        // ProgressBar.
        TestHost.waitUntil { list().children.singleOrNull()?.let { (it as ViewGroup).getChildAt(0) is ProgressBar } == true }
        // The clear button shows while the field has text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clear_button).visibility)
        afterDebounce()
        TestHost.waitUntil { "По запросу «zzz» ничего не найдено" in list().texts() }

        query().setText("orbit")
        afterDebounce()
        TestHost.waitUntil { "Deep Orbit" in list().texts() }
        list().row("Deep Orbit").performClick()
        val nav = activity.findNavController(R.id.container)
        TestHost.waitUntil { nav.currentDestination?.id == R.id.contentDetailFragment }
        // Opening a result passes its id, 110, as the detail screen's itemId argument.
        assertEquals(110L, nav.currentBackStackEntry!!.arguments!!.getLong("itemId"))

        activity.onBackPressed()
        // Also waits for the query field, which is rebuilt after navigating back.
        TestHost.waitUntil { nav.currentDestination?.id == R.id.searchFragment && query() != null }
        activity.findViewById<View>(R.id.clear_button).performClick()
        assertEquals("", query().text.toString())
        afterDebounce()
        // An empty query now shows the history: a header, the result opened earlier, its delete
        // label and the clear-all row.
        TestHost.waitUntil { list().texts() == listOf("Вы искали", "Deep Orbit", "Удалить", "Очистить историю поиска") }
    }

    @Test
    fun historyRowDeleteAndDeleteAllChangeTheListAtOnce() {
        // History is saved before the screen opens, so its first list already shows both items.
        val repository = GlobalContext.get().get<SearchContentRepository>()
        runBlocking {
            repository.saveHistoryItem(model("101", "The Glass Orchard"))
            repository.saveHistoryItem(model("108", "Northbound"))
        }
        val activity = openSearch()
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        TestHost.waitUntil { "Northbound" in list().texts() }

        // The delete button inside the row removes only that item.
        list().row("Northbound").findViewById<View>(R.id.deleteButton).performClick()
        TestHost.waitUntil { "Northbound" !in list().texts() }
        assertTrue("The Glass Orchard" in list().texts())

        // Clearing all returns the list to the empty-query prompt.
        list().row("Очистить историю поиска").performClick()
        TestHost.waitUntil { "Найдите фильм или сериал" in list().texts() }
    }

    @Test
    fun aClearedQueryIsNotOverwrittenByTheSearchStillUnderwayBeforeIt() {
        val repository = GlobalContext.get().get<SearchContentRepository>()
        runBlocking { repository.flowOnSearchHistory().first() }
        // The view model is built directly, so no screen or debounce is involved.
        val viewModel = SearchViewModel(repository)
        viewModel.searchByTextQuery("orbit")
        // The query is cleared at once, while the search for "orbit" may still be running.
        viewModel.searchByTextQuery("")
        TestHost.waitUntil { viewModel.searchResult.value == SearchScreenState.EmptyQueryField }
        // By the time a second search of the same text has answered, so has the first one.
        runBlocking { repository.searchByQuery("orbit").first() }
        // Real time for any late result to be posted, then the main looper runs what was posted.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SearchScreenState.EmptyQueryField, viewModel.searchResult.value)
    }

    @Test
    fun savingAnEleventhItemDropsTheOldest() = runBlocking {
        val repository = GlobalContext.get().get<SearchContentRepository>()
        (1..11).forEach { repository.saveHistoryItem(model("$it", "Item $it")) }
        // Eleven saves leave ids 2 to 11, so "1", the oldest, is gone; comparing as sets checks
        // membership but not order.
        assertEquals((2..11).map { "$it" }.toSet(), repository.flowOnSearchHistory().first().map { it.id }.toSet())
    }

    /** Starts the app and opens the search screen from the search field of the search tab. */
    private fun openSearch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The search tab must be shown before its searchField exists.
        activity.findViewById<View>(R.id.searchMainFragment).performClick()
        TestHost.waitUntil { activity.findViewById<View>(R.id.searchField) != null }
        activity.findViewById<View>(R.id.searchField).performClick()
        TestHost.waitUntil { activity.findViewById<View>(R.id.query) != null }
        // Lets the first, empty query pass the debounce so the screen settles before the test
        // types anything.
        afterDebounce()
        return activity
    }

    /** Lets the search field's debounce time pass. */
    private fun afterDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))

    /**
     * Every field except id and title is fixed, so only those two tell the items apart.
     */
    private fun model(id: String, title: String) =
        SearchModel(country = "USA", genre = "Drama", id = id, poster = "", title = title, year = "2020")
}
