/*
 * Tests the home screen: tab names and category rows from the server, navigation from cards and
 * from "see all", the skeleton shown before sections arrive, and a failed section. It also checks
 * ContentRepository's caching of a whole tab. The page helper walks from the nav host's shown
 * fragment to a tab page found by the tag "f" plus its position, which is null until that page
 * exists. The texts and find helpers flatten or search a view tree so rows are checked by their
 * visible strings.
 */
package com.gallenex.mormont.hdmobile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.gallenex.mormont.hdmobile.feat.home.model.HomeScreenModel
import com.gallenex.mormont.hdmobile.feat.network.model.response.ContentListResponse
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.SchemaRepository
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import com.google.android.material.tabs.TabLayout
import com.haroldadmin.cnradapter.NetworkResponse
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A screen tall enough for every category row of a tab. */
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun tabsShowTheirCategoriesAndSeeAllAndCardsNavigate() {
        // Built after setUp, so tabs and sections are loaded from TestHost's server.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.container)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The "see all" label from resources, which follows every category title in the flattened
        // texts.
        val all = activity.getString(R.string.see_all)
        // Tabs come from the server, so the test waits until all three are added.
        TestHost.waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Main", "Films", "Serials"), (0..2).map { tabs.getTabAt(it)!!.text })

        // Fantasy is the last category of the main tab, so once it appears the whole page is laid
        // out.
        TestHost.waitUntil { texts(page(activity, 0)).contains("Fantasy") }
        // Per category: its title, the see-all label, then title and year for each card.
        assertEquals(
            listOf(
                "Popular films", all, "Salt and Thunder", "2023", "The Glass Orchard", "2021", "Copper Kite", "2022",
                "New serials", all, "Iron Coast", "2023", "Deep Orbit", "2022", "Lantern Street", "2021",
                "Fantasy", all, "Salt and Thunder", "2023", "The Glass Orchard", "2021"
            ),
            texts(page(activity, 0))
        )
        tabs.getTabAt(1)!!.select()
        TestHost.waitUntil { texts(page(activity, 1)).contains("Top rated dramas") }
        // Films tab: the same layout, with its own categories and cards.
        assertEquals(
            listOf(
                "New films", all, "Salt and Thunder", "2023", "Copper Kite", "2022", "The Glass Orchard", "2021",
                "Comedies", all, "Copper Kite", "2022", "Paper Moons", "2020",
                "Top rated dramas", all, "The Glass Orchard", "2021", "Paper Moons", "2020", "Harbour Lights", "2019"
            ),
            texts(page(activity, 1))
        )

        (find(page(activity, 1), "Paper Moons").parent as View).performClick()
        // A card's parent view takes the click and opens contentDetailFragment.
        TestHost.waitUntil { navController.currentDestination?.id == R.id.contentDetailFragment }
        val detailArgs = navController.currentBackStackEntry!!.arguments!!
        assertEquals(106L, detailArgs.getLong("itemId"))
        // The card passes its id and its poster URL, which comes from the server, as navigation
        // arguments.
        assertEquals("${TestHost.server.baseUrl}img/3db88a/240x360.png", detailArgs.getString("poster"))

        // Back to home; the page is drawn again, so the test waits for its text before searching
        // it.
        navController.popBackStack()
        TestHost.waitUntil { texts(page(activity, 1)).contains("Comedies") }
        (find(page(activity, 1), "Comedies").parent as View).findViewById<View>(R.id.seeAllButton).performClick()
        // The see-all button opens contentListFragment.
        TestHost.waitUntil { navController.currentDestination?.id == R.id.contentListFragment }
        // The LoadMoreItem argument carries the category title and the values for its list
        // request.
        assertEquals(
            LoadMoreItem("Comedies", "films", "popular", "comedy"),
            navController.currentBackStackEntry!!.arguments!!.getParcelable<LoadMoreItem>("loadMoreRequest")
        )
    }

    @Test
    fun skeletonShowsUntilTheSectionsArriveAndAFailedSectionLeavesTheOthersShown() {
        // Sections wait until the skeleton was seen; the serials section's connection drops.
        val sectionsMayLoad = CompletableDeferred<Unit>()
        // Replaces the ContentService binding for this test before the activity is built, so the
        // app uses the wrapped service.
        loadKoinModules(module(override = true) {
            single<ContentService> {
                val real = get<Retrofit>().create(ContentService::class.java)
                // Delegates every call to the Retrofit service except the section request below.
                object : ContentService by real {
                    override suspend fun getContentByContentRequest(
                        type: String, genre: String?, filter: String?, page: Int
                    ): NetworkResponse<ContentListResponse, Any> {
                        // Every section request suspends here, so the page stays in its loading
                        // state until the test completes the deferred.
                        sectionsMayLoad.await()
                        // The serials section fails with a network error while the other sections
                        // load normally.
                        if (type == "serials") return NetworkResponse.NetworkError(IOException("dropped"))
                        return real.getContentByContentRequest(type, genre, filter, page)
                    }
                }
            }
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.waitUntil { page(activity, 0) != null }
        val recycler = page(activity, 0) as RecyclerView
        // While sections are pending the recycler holds some adapter other than Epoxy's, the
        // skeleton.
        assertTrue(recycler.adapter !is EpoxyControllerAdapter)

        // Lets all waiting section requests go on.
        sectionsMayLoad.complete(Unit)
        TestHost.waitUntil { texts(recycler).contains("Fantasy") }
        // Once the sections arrive the Epoxy controller's adapter takes the recycler's place.
        assertTrue(recycler.adapter is EpoxyControllerAdapter)
        val all = activity.getString(R.string.see_all)
        // "New serials" is missing, while the sections that loaded are still shown in full.
        assertEquals(
            listOf(
                "Popular films", all, "Salt and Thunder", "2023", "The Glass Orchard", "2021", "Copper Kite", "2022",
                "Fantasy", all, "Salt and Thunder", "2023", "The Glass Orchard", "2021"
            ),
            texts(recycler)
        )
    }

    @Test
    fun aTabIsCachedOnlyOnceAllItsSectionsAreIn() = runBlocking {
        val koin = GlobalContext.get()
        val secondSectionAsked = CompletableDeferred<Unit>()
        var requests = 0
        // Wraps Koin's ContentService to count section requests and to hold back the second one.
        val service = object : ContentService by koin.get() {
            override suspend fun getContentByContentRequest(
                type: String, genre: String?, filter: String?, page: Int
            ): NetworkResponse<ContentListResponse, Any> {
                // The second request signals and then waits forever on a deferred that nobody
                // completes, leaving the first collection stuck part way through the tab.
                if (++requests == 2) {
                    secondSectionAsked.complete(Unit)
                    CompletableDeferred<Unit>().await()
                }
                // Every other request, including the first and all from the second collection,
                // goes to the real service.
                return koin.get<ContentService>().getContentByContentRequest(type, genre, filter, page)
            }
        }
        // Built here, not taken from Koin, so it uses the counting service.
        val repository = ContentRepository(service, SchemaRepository(koin.get()))

        // A page that goes away while its tab loads.
        val cutShort = launch { repository.getHomeScreenModel("main").collect {} }
        // Waits until the first collection is stuck after its first section.
        secondSectionAsked.await()
        // Cancels it; had the part-loaded tab been cached, the next call would return only one
        // section.
        cutShort.cancelAndJoin()

        val main = repository.getHomeScreenModel("main").first()
        // The second collection loads all three sections.
        assertEquals(listOf("Popular films", "New serials", "Fantasy"), main.map { it.categoryItem.title })
        // Sections hold 6, 5 and 2 items.
        assertEquals(listOf(6, 5, 2), main.map(HomeScreenModel::items).map { it.size })
        // A whole tab comes from the cache, without requests.
        val asked = requests
        // A repeat call returns an equal model and the request count stays the same, so the whole
        // tab came from the cache.
        assertEquals(main, repository.getHomeScreenModel("main").first())
        assertEquals(asked, requests)
    }

    /**
     * From the nav host to its shown fragment, then to the tab page fragment tagged "f" plus the
     * position; null until that page exists.
     */
    private fun page(activity: MainActivity, position: Int): View? =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
            .primaryNavigationFragment?.childFragmentManager?.findFragmentByTag("f$position")?.view

    private fun texts(view: View?): List<String> = view?.texts().orEmpty()

    /**
     * Depth-first search for a TextView with exactly this text; throws NoSuchElementException when
     * nothing matches.
     */
    private fun find(view: View?, text: String): View = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOf {
            // runCatching turns a miss in one child into null so the next child is tried, and
            // firstNotNullOf throws when no child matches.
            runCatching { find(view.getChildAt(it), text) }.getOrNull()
        }
        else -> throw NoSuchElementException(text)
    }
}
