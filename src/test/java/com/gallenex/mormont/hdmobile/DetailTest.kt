/*
 * Drives the content detail screen of MainActivity under Robolectric against TestHost's server,
 * and also calls the favourites repository directly. Each UI test builds a fresh activity, opens
 * contentDetailFragment through openDetail, waits for the screen to fill, and then reads views
 * through the text and heart helpers. The tests cover the title, genres, rating slots and
 * description, the share chooser, the trailer link, and the dubbers carried to videoItemSelect.
 * They also cover the favourite toggle as seen from the favourites tab and the one-row-per-id rule
 * of the favourites store. Ids 102, 103, 105 and 108 pick server items whose fields the assertions
 * expect.
 */
package com.gallenex.mormont.hdmobile

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectItemModel
import com.gallenex.mormont.hdmobile.feat.detail.ui.ContentDetailFragmentArgs
import com.gallenex.mormont.hdmobile.feat.favorite.repository.FavoriteContentRepository
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    /**
     * Runs before every test so the app talks to TestHost.server, whose baseUrl the trailer
     * assertion below is built from.
     */
    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun serialDetailShowsItsSlotsSharesOpensTheTrailerAndCarriesItsDubbers() {
        // setup() takes the activity through create, start and resume, so the nav host and bottom
        // bar exist before navigating.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        // Item 108 is the serial; its detail has a trailer, unlike 102, whose trailer container
        // stays GONE.
        nav.openDetail(108)
        // The trailer container turns visible only after the detail data is bound, so this wait
        // also covers the title and rating fields read below.
        TestHost.waitUntil { activity.findViewById<View>(R.id.trailerContainer).visibility == View.VISIBLE }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_circular).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scroll_content).visibility)
        assertEquals("Northbound", activity.text(R.id.detailsTitle))
        assertEquals("Crime, Drama", activity.text(R.id.detailsGenres))
        // With three ratings the year slot pair is used for the third one: yearTitle holds "Jury"
        // and yearValue holds 8.0 instead of a year.
        assertEquals(
            listOf("8.6", "Critics", "8.8", "Viewers", "Jury", "8.0"),
            listOf(R.id.ratingValue, R.id.ratingSource, R.id.ratingValue2, R.id.ratingSource2, R.id.yearTitle, R.id.yearValue)
                .map { activity.text(it) }
        )
        assertEquals("A detective follows a trail of unsolved cases up the northern railway.", activity.text(R.id.description))

        activity.findViewById<View>(R.id.shareButton).performClick()
        // nextStartedActivity takes the next recorded started intent off the shadow's queue, so
        // each click below is checked against its own intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; the subject and text are read
        // from that inner intent.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Посмотри это", share.getStringExtra(Intent.EXTRA_SUBJECT))
        // Share text is the title, a newline, then a link ending in the item id.
        assertEquals("Northbound\nhttps://share.example/w/108", share.getStringExtra(Intent.EXTRA_TEXT))

        // A trailer link with no YouTube video id in it opens as it is.
        activity.findViewById<View>(R.id.playTrailer).performClick()
        // The trailer link comes from the same server, so the expected URL starts with its
        // baseUrl.
        assertEquals("${TestHost.server.baseUrl}hls/108/trailer/360p.m3u8", shadowOf(activity).nextStartedActivity.data.toString())

        activity.findViewById<View>(R.id.watchButton).performClick()
        TestHost.waitUntil { nav.currentDestination?.id == R.id.videoItemSelect }
        // Watch leads to videoItemSelect with a SelectItemModel under "select"; the dubbers keep
        // the server's order.
        val select = nav.currentBackStackEntry!!.arguments!!.getParcelable<SelectItemModel>("select")!!
        assertEquals(listOf("Studio North", "Voiceworks"), select.dubbers.map { it.name })
    }

    @Test
    fun favouriteAddedOnDetailIsListedOpensDetailAndRemovingItEmptiesTheList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        // A lambda, not a value: each destination has its own recyclerView, so the list is looked
        // up again on every call.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        // Taken from the app's Koin container, so the test reads the favourites store the screen
        // writes.
        val favorites = GlobalContext.get().get<FavoriteContentRepository>()
        // Opening the favourites tab first makes it the screen that back returns to after the
        // detail.
        activity.findViewById<View>(R.id.favoriteFragment).performClick()
        TestHost.waitUntil { "В избранном пусто" in list().texts() }

        nav.openDetail(102)
        TestHost.waitUntil { activity.text(R.id.detailsTitle) == "Harbour Lights" }
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        // The heart icon changes right on the click, before the store is written, so the next line
        // waits on the repository itself.
        assertEquals(R.drawable.ic_fluent_heart_24_filled, activity.heart())
        // isFavorite suspends, so it runs in runBlocking inside the polled condition.
        TestHost.waitUntil { runBlocking { favorites.isFavorite("102") } }
        activity.onBackPressed()
        TestHost.waitUntil { "Harbour Lights" in list().texts() }
        // The favourites row shows the country as well as the title.
        assertTrue("United Kingdom" in list().texts())

        // Clicks the row whose view tree contains the title; the row opens the detail with the
        // item's id.
        list().children.first { "Harbour Lights" in it.texts() }.performClick()
        TestHost.waitUntil { activity.text(R.id.detailsTitle) == "Harbour Lights" }
        assertEquals(102L, nav.currentBackStackEntry!!.arguments!!.getLong("itemId"))
        // On a fresh open the filled heart comes from the stored favourite, not from the earlier
        // click.
        assertEquals(R.drawable.ic_fluent_heart_24_filled, activity.heart())
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        assertEquals(R.drawable.ic_fluent_heart_24_regular, activity.heart())
        TestHost.waitUntil { runBlocking { !favorites.isFavorite("102") } }
        activity.onBackPressed()
        TestHost.waitUntil { "В избранном пусто" in list().texts() }
    }

    @Test
    fun ratingSlotsFollowTheRatingCountAndNoStreamDisablesWatch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        // Five slots, leaving out yearTitle, so yearValue holds the year for items with fewer than
        // three ratings.
        val slots = listOf(R.id.ratingValue, R.id.ratingSource, R.id.ratingValue2, R.id.ratingSource2, R.id.yearValue)

        nav.openDetail(102)
        TestHost.waitUntil { activity.text(R.id.detailsTitle) == "Harbour Lights" }
        // Two ratings fill both value/source pairs, and the year is 2019.
        assertEquals(listOf("7.2", "Critics", "6.8", "Viewers", "2019"), slots.map { activity.text(it) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.trailerContainer).visibility)

        nav.openDetail(103)
        TestHost.waitUntil { activity.text(R.id.detailsTitle) == "Copper Kite" }
        // With one rating the second pair shows the age limit "6+" with its label.
        assertEquals(listOf("8.4", "Viewers", "6+", "Возраст", "2022"), slots.map { activity.text(it) })
        assertTrue(activity.findViewById<View>(R.id.watchButton).isEnabled)

        nav.openDetail(105)
        TestHost.waitUntil { activity.text(R.id.detailsTitle) == "Salt and Thunder" }
        // With no rating the first pair shows "-" and its label, and the second pair shows the
        // duration label with an empty value.
        assertEquals(listOf("-", "Рейтинг", "", "Длительность", "2023"), slots.map { activity.text(it) })
        // Item 105 has no stream, so watch is disabled and shows "Скоро" in place of its usual
        // text.
        assertFalse(activity.findViewById<View>(R.id.watchButton).isEnabled)
        assertEquals("Скоро", activity.text(R.id.watchButton))
    }

    @Test
    fun favouriteRowsAreOneAnItemAndGoWithTheirId() = runBlocking {
        val favorites = GlobalContext.get().get<FavoriteContentRepository>()
        // last() collects the detail flow to its end and keeps its final model.
        val model = GlobalContext.get().get<ContentRepository>().getDetailScreenModel("102").last()
        favorites.addToFavorite("102", model)
        // A second add with the same id replaces the first: one row remains, with the country from
        // this call.
        favorites.addToFavorite("102", model.copy(country = "UK"))
        assertEquals(listOf("102" to "UK"), favorites.fetchAllFavorites().map { it.id to it.country })
        assertTrue(favorites.isFavorite("102"))
        assertFalse(favorites.isFavorite("103"))

        // Deleting an id that is not stored leaves the other rows in place.
        favorites.deleteAFavoriteById("103")
        assertTrue(favorites.isFavorite("102"))
        favorites.deleteAFavoriteById("102")
        assertFalse(favorites.isFavorite("102"))
        assertTrue(favorites.fetchAllFavorites().isEmpty())
    }

    /** Opens detail as a card does: item id and poster as ContentDetailFragmentArgs. */
    private fun NavController.openDetail(id: Long) =
        navigate(R.id.contentDetailFragment, ContentDetailFragmentArgs(id, null).toBundle())

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * createdFromResId gives the drawable resource the button's image was loaded from, so icons
     * compare as resource ids.
     */
    private fun MainActivity.heart() = shadowOf(findViewById<ImageButton>(R.id.favoriteButton).drawable).createdFromResId
}
