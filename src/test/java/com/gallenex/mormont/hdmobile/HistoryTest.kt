/*
 * Tests the watch history: HistoryRepository storage and its mapping to rows, the history tab in
 * MainActivity, resuming in onePlayerFragment, and the long-press menu. It also covers clearing
 * history from the other tab. The serial and film fixtures are saved straight into the repository
 * before any activity is built, so the history screen reads them on its first load. The last test
 * binds an Epoxy history row by hand to check what a rebind leaves behind.
 */
package com.gallenex.mormont.hdmobile

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.gallenex.mormont.hdmobile.epoxy.EpoxyHistoryModel_
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel
import com.gallenex.mormont.hdmobile.feat.history.model.toMediaContent
import com.gallenex.mormont.hdmobile.feat.history.repository.HistoryRepository
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.google.android.exoplayer2.ui.PlayerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    /**
     * Stopped half way, at 6 000 of 12 000 ms, so its row's progress bar reads 50.
     */
    private val serial = MediaContent(
        id = "108", title = "Northbound", mediaArt = "", dubberId = "1", seasonId = "2", episodeId = "3",
        isDirectorsCut = false, currentPosition = 6_000, duration = 12_000
    )
    private val film = MediaContent(
        id = "102", title = "Harbour Lights", mediaArt = "", dubberId = "3", isDirectorsCut = false,
        currentPosition = 1_000, duration = 100_000
    )

    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @Test
    fun historyListsWatchedItemsResumesThemAndDeletesAndClearsThem() {
        val history = GlobalContext.get().get<HistoryRepository>()
        // Saved before the activity exists, so the tab's first load already lists both.
        runBlocking { history.saveHistoryItem(film); history.saveHistoryItem(serial) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        activity.findViewById<View>(R.id.historyFragment).performClick()
        TestHost.waitUntil { "Northbound" in list().texts() && "Harbour Lights" in list().texts() }
        // A serial's description is built from its season and episode ids, here 2 and 3.
        assertTrue("2 сезон, 3 серия" in list().row("Northbound").texts())
        // 6 000 / 12 000 = 0.5, shown as 50 on the row's horizontal progress bar.
        assertEquals(50, list().row("Northbound").findViewById<ProgressBar>(R.id.progress_horizontal).progress)
        assertEquals(3, list().row("Harbour Lights").findViewById<ProgressBar>(R.id.progress_horizontal).progress)

        // A plain tap resumes: the player gets a "media" argument with the saved position, dubber,
        // season and episode.
        list().row("Northbound").performClick()
        TestHost.waitUntil { nav.currentDestination?.id == R.id.onePlayerFragment }
        val media = nav.currentBackStackEntry!!.arguments!!.getParcelable<MediaContent>("media")!!
        assertEquals(listOf<Any?>(6_000L, "1", "2", "3"), listOf(media.currentPosition, media.dubberId, media.seasonId, media.episodeId))
        val player = { activity.findViewById<PlayerView>(R.id.exoPlayerView).player!! }
        // Waits until the player has its media item, since the position read before that is not
        // the resumed one.
        TestHost.waitUntil { player().mediaItemCount == 1 }
        assertEquals(6_000L, player().currentPosition)

        activity.onBackPressed()
        TestHost.waitUntil { "Harbour Lights" in list().texts() }
        // A long press opens a dialog with a list; item 0 opens the detail screen and item 1
        // deletes the row.
        list().row("Harbour Lights").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Item 0 opens the detail with the history row's id as itemId.
        TestHost.waitUntil { nav.currentDestination?.id == R.id.contentDetailFragment }
        assertEquals(102L, nav.currentBackStackEntry!!.arguments!!.getLong("itemId"))

        activity.onBackPressed()
        TestHost.waitUntil { "Harbour Lights" in list().texts() }
        list().row("Harbour Lights").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Item 1 removes only that row; the serial stays listed.
        TestHost.waitUntil { "Harbour Lights" !in list().texts() }
        assertTrue("Northbound" in list().texts())

        // Clearing is done from the other tab: its row asks for confirmation, and only the
        // positive button clears and shows the toast.
        activity.findViewById<View>(R.id.otherFragment).performClick()
        TestHost.waitUntil { "Очистить историю" in list().texts() }
        list().row("Очистить историю").performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.waitUntil { ShadowToast.getTextOfLatestToast() == "История очищена" }
        activity.findViewById<View>(R.id.historyFragment).performClick()
        // Back on the history tab the list holds only the empty-state text.
        TestHost.waitUntil { "История пуста" in list().texts() }
    }

    @Test
    fun historyRowMapsWhatThePlayerSavedAndResumesFromIt() = runBlocking {
        val history = GlobalContext.get().get<HistoryRepository>()
        // Same id as the serial, with a later position, a longer duration and the director's cut
        // flag set.
        val watched = serial.copy(isDirectorsCut = true, currentPosition = 30_000, duration = 120_000)
        history.saveHistoryItem(serial)
        // A second save for id 108 replaces the first, so the map below has only two keys.
        history.saveHistoryItem(watched)
        history.saveHistoryItem(film)
        // first() takes the current list from the history flow; associateBy keys the rows by id.
        val items = history.getAllHistory().first().associateBy { it.id }

        assertEquals(setOf("108", "102"), items.keys)
        assertEquals("2 сезон, 3 серия", items.getValue("108").description)
        // watchedPercent is 30 000 / 120 000 = 25, from the latest save of 108.
        assertEquals(25f, items.getValue("108").watchedPercent, 0.001f)
        // toMediaContent gives back the saved content except that duration comes back as 0.
        assertEquals(watched.copy(duration = 0), items.getValue("108").toMediaContent())
        // The film has no season or episode, so its description is empty.
        assertEquals("", items.getValue("102").description)
    }

    @Test
    fun aRecycledHistoryRowKeepsNoListenerOfItsEarlierItem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // A bare FrameLayout as parent and a hand-built EpoxyViewHolder keep RecyclerView and any
        // controller out of the check.
        val row = EpoxyViewHolder(parent, LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false), false)
        parent.addView(row.itemView)
        val item = HistoryItemModel("102", "Harbour Lights", "", 100_000, false, 1_000, "3", null, null, "")
        val taps = mutableListOf<String>()
        // First bind: a model whose click and long-click listeners record into taps.
        EpoxyHistoryModel_().historyModel(item).clickListener { _ -> taps += "click" }
            .longClickListener { _ -> taps += "long"; true }.let { row.bind(it, null, emptyList(), 0) }
        // unbind, then rebind the same view with a model that sets no listeners, as a recycled row
        // would get.
        row.unbind()
        row.bind(EpoxyHistoryModel_().historyModel(item.copy(id = "108", title = "Northbound")), null, emptyList(), 0)

        row.itemView.performClick()
        row.itemView.performLongClick()
        // Neither click reaches the first model's listeners, so unbinding or rebinding dropped
        // them.
        assertEquals(emptyList<String>(), taps)
    }
}
