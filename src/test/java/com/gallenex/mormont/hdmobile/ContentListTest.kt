/*
 * Robolectric tests of the content lists, checked against fixed titles, ids and page splits. The
 * first test drives MainActivity's navigation: a "see all" list, its detail screen and the way
 * back, then a collection opened from search. The second checks that ContentListViewModel keeps
 * its page flows apart per request kind. The third calls the paging sources directly and checks
 * their page keys and how they turn failures into errors.
 */
package com.gallenex.mormont.hdmobile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.feat.collection.CollectionPagingSource
import com.gallenex.mormont.hdmobile.feat.collection.CollectionRequest
import com.gallenex.mormont.hdmobile.feat.home.ui.HomeFragmentDirections
import com.gallenex.mormont.hdmobile.feat.list.repository.ContentPagingSource
import com.gallenex.mormont.hdmobile.feat.list.ui.ContentListFragment
import com.gallenex.mormont.hdmobile.feat.list.ui.adapter.ContentListAdapter
import com.gallenex.mormont.hdmobile.feat.list.viewmodel.ContentListViewModel
import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.feat.network.service.ContentService
import com.gallenex.mormont.hdmobile.feat.search.ui.SearchMainFragment
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric runs the Android framework on the JVM, so the activity, fragments and views below
 * are real.
 */
@RunWith(RobolectricTestRunner::class)
class ContentListTest {

    /**
     * Runs before each test, so every expectation below depends on it.
     */
    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun categoryAndCollectionListsShowAllTheirPagesOpenDetailAndGoBack() {
        // setup() takes the activity through create, start and resume, so the nav host and its
        // first fragment exist before navigating.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.container)
        // The nav host's current screen; null while the host has none.
        fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)
            ?.childFragmentManager?.primaryNavigationFragment
        // Throws a ClassCastException if another screen is shown, which is why each waitUntil
        // checks the type first.
        fun grid() = (shown() as ContentListFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the items the paging adapter has loaded; !! fails on a placeholder.
        fun titles() = (grid().adapter as ContentListAdapter).snapshot().map { it!!.title }

        // As "see all" of the home tab's "Popular films" row opens it.
        navController.navigate(
            HomeFragmentDirections.actionHomeFragmentToContentListFragment(
                LoadMoreItem("Popular films", "films", "popular", "")
            )
        )
        // 7 items means both pages have been appended: 6 from the first page and 1 from the
        // second, the split the paging test expects for popular films.
        TestHost.waitUntil { shown() is ContentListFragment && grid().adapter!!.itemCount == 7 }
        assertEquals("Popular films", shown()!!.requireView().findViewById<TextView>(R.id.appbarTitle).text)
        val byViews = listOf(
            "Salt and Thunder", "The Glass Orchard", "Copper Kite", "Paper Moons", "Harbour Lights", "Night Ferry",
            "The Last Lighthouse Keeper"
        )
        assertEquals(byViews, titles())
        TestHost.waitUntil { grid().childCount > 0 }
        val firstCard = grid().getChildAt(0)
        // The first card is id 105, the first id of page one.
        assertEquals("2023", firstCard.findViewById<TextView>(R.id.description).text)

        firstCard.performClick()
        TestHost.waitUntil { navController.currentDestination?.id == R.id.contentDetailFragment }
        // The tapped card's id reaches the detail screen as its itemId argument.
        assertEquals(105L, navController.currentBackStackEntry!!.arguments!!.getLong("itemId"))
        navController.popBackStack()
        // After going back, the list must show all 7 items again in the same order, not only the
        // first page.
        TestHost.waitUntil { shown() is ContentListFragment && grid().adapter!!.itemCount == 7 }
        assertEquals(byViews, titles())
        shown()!!.requireView().findViewById<View>(R.id.backButton).performClick()
        TestHost.waitUntil { navController.currentDestination?.id == R.id.homeFragment }

        activity.findViewById<View>(R.id.searchMainFragment).performClick()
        TestHost.waitUntil { shown() is SearchMainFragment }
        val collections = shown()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A header, then the three collections.
        TestHost.waitUntil { collections.findViewHolderForAdapterPosition(3) != null }
        // 4 is the header plus three collections.
        assertEquals(4, collections.adapter!!.itemCount)
        val collectionRow = collections.findViewHolderForAdapterPosition(3)!!.itemView
        collectionRow.performClick()
        // The tapped row stays disabled for a moment, so a second tap does not open the list again.
        assertFalse(collectionRow.findViewById<View>(R.id.root).isEnabled)
        // 8 items is 6 + 2, the split the paging test expects for collection "3".
        TestHost.waitUntil { shown() is ContentListFragment && grid().adapter!!.itemCount == 8 }
        assertEquals("All-time favourites", shown()!!.requireView().findViewById<TextView>(R.id.appbarTitle).text)
        assertEquals(
            listOf(
                "Northbound", "The Glass Orchard", "Deep Orbit", "Salt and Thunder", "Iron Coast", "Copper Kite",
                "Paper Moons", "Small Kingdom"
            ),
            titles()
        )
        // The list was opened from search, so back returns there and not to home.
        shown()!!.requireView().findViewById<View>(R.id.backButton).performClick()
        TestHost.waitUntil { shown() is SearchMainFragment }
    }

    @Test
    fun aListViewModelNeverAnswersOneRequestKindWithTheOtherKindsPages() {
        // Resolves the repository from the Koin graph, so a Koin context must already be started.
        val viewModel = ContentListViewModel(GlobalContext.get().get())
        val collection = LoadMoreItem(collectionId = "3")
        val films = LoadMoreItem(itemType = "films", filterState = "popular")
        // Switches kinds between calls, so a result kept from the previous call would be handed to
        // the wrong kind.
        viewModel.loadMoreItems(collection)
        val filmPages = viewModel.loadMoreItems(films)
        val collectionPages = viewModel.loadMoreItems(collection)
        // assertNotSame compares identity: the collection call right after a films call must not
        // return the films' flow.
        assertNotSame(filmPages, collectionPages)
        assertNotSame(collectionPages, viewModel.loadMoreItems(films))
    }

    /**
     * load is a suspend function, so the test body runs inside runBlocking.
     */
    @Test
    fun pagingSourcesAskForTheNextPageUntilOneComesBackEmptyAndTurnFailuresIntoErrors() = runBlocking {
        // Keys null, 2 and 3 stand for a refresh followed by two appends, each with a load size of
        // 36 and no placeholders. The cast to Page makes any Error fail the test.
        val service = GlobalContext.get().get<ContentService>()
        // The first load, then the next two pages as the keys of each page ask for them.
        suspend fun <T : Any> pages(source: PagingSource<Int, T>, id: (T) -> Long) = listOf(null, 2, 3).map { key ->
            val params: LoadParams<Int> =
                if (key == null) LoadParams.Refresh(null, 36, false) else LoadParams.Append(key, 36, false)
            (source.load(params) as LoadResult.Page).let { Triple(it.data.map(id), it.prevKey, it.nextKey) }
        }
        // Paging stops where the third page comes back empty: its nextKey is null, while each
        // earlier page points to the next one.
        assertEquals(
            listOf(
                Triple(listOf(105L, 101L, 103L, 106L, 102L, 104L), null, 2),
                Triple(listOf(107L), 1, 3),
                Triple(emptyList<Long>(), 2, null)
            ),
            pages(ContentPagingSource(service, ContentRequest("films", null, "popular"))) { it.id }
        )
        assertEquals(
            listOf(
                Triple(listOf(108L, 101L, 110L, 105L, 112L, 103L), null, 2),
                Triple(listOf(106L, 111L), 1, 3),
                Triple(emptyList<Long>(), 2, null)
            ),
            pages(CollectionPagingSource(service, CollectionRequest("3"))) { it.id }
        )

        // A refresh with a null key asks for the first page.
        val refresh = LoadParams.Refresh<Int>(null, 36, false)
        // The failed loads must come back as LoadResult.Error and not be thrown.
        assertTrue(CollectionPagingSource(service, CollectionRequest("9")).load(refresh) is LoadResult.Error)
        assertTrue(ContentPagingSource(service, ContentRequest("films", null, null, page = 0)).load(refresh) is LoadResult.Error)
    }
}
