/*
 * Runs the app's path from a content page to playback against the test server set up by TestHost.
 * It checks the selection steps, the stream URI the player queues, the screen titles, the media
 * notification and the history row written when the activity stops. Other tests call the
 * repository's neighbour-episode lookup directly, dispatch touch gestures to HdmPlayerView and
 * check resolution labels. Every activity a test builds goes into `started` so that tearDown can
 * close it. Every wait goes through waitFor, which steps the fake clock 50 ms at a time. setUp
 * must run first, because each expected URL comes from the server's base URL.
 */
package com.gallenex.mormont.hdmobile

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.feat.detail.ui.ContentDetailFragmentArgs
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryDao
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryEntity
import com.gallenex.mormont.hdmobile.feat.network.model.request.StreamRequest
import com.gallenex.mormont.hdmobile.feat.network.model.response.StreamsResponse
import com.gallenex.mormont.hdmobile.feat.network.repository.ContentRepository
import com.gallenex.mormont.hdmobile.feat.player.OnePlayerFragment
import com.gallenex.mormont.hdmobile.feat.player.OnePlayerFragmentArgs
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent
import com.gallenex.mormont.hdmobile.feat.player.ui.VideoPlayerActivity
import com.gallenex.mormont.hdmobile.feat.player.viewmodel.PlayerViewModel
import com.gallenex.mormont.hdmobile.media.widget.HdmPlayerView
import com.gallenex.mormont.hdmobile.media.widget.ResolutionTrackNameProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * Read on each use, so the expected URIs follow TestHost.server.baseUrl; like the poster URL
     * below, it appends directly after baseUrl.
     */
    private val hls get() = "${TestHost.server.baseUrl}hls"

    /** Activities started by a test, closed after it so that their players stop. */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Runs before each test, so the app talks to the server whose base URL every assertion below
     * uses.
     */
    @Before
    fun setUp() = TestHost.pointAppAtServer()

    @After
    fun tearDown() = started.forEach { it.close() }

    @Test
    fun filmDubberOpensThePlayerWithItsStreamAndStoppingSavesTheSeekedPosition() {
        // Item 101 is a film, so the flow begins at the dubber step rather than a season step.
        val main = openDetailAndWatch(101)
        val activity = main.get()
        awaitStep(activity, "Выберите озвучку")
        // The film offers two dubber rows; the second is the director's-cut variant of the same
        // studio.
        assertEquals(listOf("Studio North", "Studio North, director's cut"), rows(activity).keys.toList())
        rows(activity).getValue("Studio North, director's cut").performClick()

        val player = awaitPlayer(activity)
        // The arguments come from the last fragment in the nav host, which is the player screen
        // inside MainActivity itself.
        val media = OnePlayerFragmentArgs.fromBundle(currentFragment(activity).requireArguments()).media
        val poster = "${TestHost.server.baseUrl}img/3d7ab8/240x360.png"
        // dubberId "2" and isDirectorsCut true come from the chosen row; season and episode stay
        // at their defaults, as a film has none.
        assertEquals(MediaContent("101", "The Glass Orchard", poster, dubberId = "2", isDirectorsCut = true), media)
        // For a film the path after the item id is just the dubber id, "2", with no season or
        // episode part.
        assertEquals("$hls/101/2/master.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals("The Glass Orchard", activity.findViewById<TextView>(R.id.episodeTitle).text)
        // The subtitle is hidden because a film has no season or episode to show.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.episodeSubtitle).visibility)
        // Exactly one notification is posted, and its title is the film's title.
        assertEquals(listOf("The Glass Orchard"), notificationTitles())

        player.seekTo(8_000)
        // A recreated activity keeps the retained player screen, which continues where it was.
        main.recreate()
        // The same position, 8_000 ms, is read from the player found after recreation.
        assertEquals(8_000L, awaitPlayer(main.get()).currentPosition)
        main.pause().stop()
        // Fields follow summary(): id, dubber, season, episode, isSerial, isDirectorsCut,
        // position, duration; the seek survives recreation and is what the stop saves.
        assertEquals(listOf("101", "2", null, null, false, true, 8_000L, 12_000L), awaitHistory().summary())
    }

    @Test
    fun serialDubberLeadsThroughItsSeasonsAndEpisodesToTheEpisodeStream() {
        // Item 108 is a serial, so after a dubber is chosen the flow moves on to seasons and then
        // episodes.
        val main = openDetailAndWatch(108)
        val activity = main.get()
        awaitStep(activity, "Выберите озвучку")
        rows(activity).getValue("Voiceworks").performClick()
        awaitStep(activity, "Выберите сезон")
        // Voiceworks voiced only the first of the two seasons.
        assertEquals(listOf("Season 1"), rows(activity).keys.toList())
        rows(activity).getValue("Season 1").performClick()
        awaitStep(activity, "Выберите серию")
        // The episode step lists only the episodes of Season 1 for this dubber.
        assertEquals(listOf("Episode 1", "Episode 2", "Episode 3"), rows(activity).keys.toList())
        rows(activity).getValue("Episode 2").performClick()

        val player = awaitPlayer(activity)
        val media = OnePlayerFragmentArgs.fromBundle(currentFragment(activity).requireArguments()).media
        // The chosen rows become dubber "3", season "1" and episode "2" in the player's arguments.
        assertEquals(listOf("108", "3", "1", "2"), listOf(media.id, media.dubberId, media.seasonId, media.episodeId))
        // For a serial the path segment joins dubber, season and episode with dashes: 3-1-2.
        assertEquals("$hls/108/3-1-2/master.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals("Northbound", activity.findViewById<TextView>(R.id.episodeTitle).text)
        // The subtitle puts the season first and the episode second.
        assertEquals("1 сезон, 2 серия", activity.findViewById<TextView>(R.id.episodeSubtitle).text)

        player.seekTo(5_000)
        main.pause().stop()
        // isSerial is true and isDirectorsCut is false, and the seek to 5_000 ms is the saved
        // position.
        assertEquals(listOf("108", "3", "1", "2", true, false, 5_000L, 12_000L), awaitHistory().summary())
    }

    @Test
    fun withoutDubbersASerialStartsAtAllItsSeasonsAndAFilmAtThePlayer() {
        // Item 110 has no dubbers, so the first step shown is the season step with every season.
        val serial = openDetailAndWatch(110).get()
        awaitStep(serial, "Выберите сезон")
        assertEquals(listOf("Season 1", "Season 2"), rows(serial).keys.toList())

        // Both activities stay in `started`, so tearDown closes them both.
        val film = openDetailAndWatch(103).get()
        val player = awaitPlayer(film)
        // With no dubber chosen, "main" takes the dubber's place in the stream path.
        assertEquals("$hls/103/main/master.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals("Copper Kite", film.findViewById<TextView>(R.id.episodeTitle).text)
    }

    @Test
    fun playerActivityContinuesFromTheSavedPositionFetchesTheNeighboursAndSavesOnStop() {
        // A MediaContent as it would come back from history, carrying a position of 6_000 ms to
        // resume from.
        val saved = MediaContent(
            "109", "Lantern Street", "poster", dubberId = "3", seasonId = "1", episodeId = "2",
            isDirectorsCut = false, currentPosition = 6_000
        )
        // VideoPlayerActivity is started directly with the media, bypassing MainActivity and the
        // selection steps.
        val controller = playerActivity(saved)
        val activity = controller.get()
        val player = activity.findViewById<HdmPlayerView>(R.id.exoPlayerView).player!!
        // The duration becomes known once the stream has loaded, and only then is the starting
        // position checked.
        waitFor("the stream's duration") { player.duration != C.TIME_UNSET }
        assertEquals("$hls/109/3-1-2/master.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // Playback resumes at the saved position instead of at zero.
        assertEquals(6_000L, player.currentPosition)
        assertEquals("Lantern Street", activity.findViewById<TextView>(R.id.episodeTitle).text)
        assertEquals("1 сезон, 2 серия", activity.findViewById<TextView>(R.id.episodeSubtitle).text)
        // ViewModelProvider scoped to the activity returns the PlayerViewModel the activity
        // already holds, so this reads its live neighbour list.
        val neighbours = ViewModelProvider(activity).get(PlayerViewModel::class.java).serialStreams
        waitFor("the neighbours") { neighbours.value != null }
        // For episode 2 the neighbours are episode 1, the episode itself and episode 3, all of
        // season 1.
        assertEquals(listOf("3-1-1", "3-1-2", "3-1-3"), neighbours.value!!.map { it?.key() })

        controller.pause().stop()
        // No seek happened, so the saved position is still 6_000 ms.
        assertEquals(listOf("109", "3", "1", "2", true, false, 6_000L, 12_000L), awaitHistory().summary())
    }

    @Test
    fun getSeriesGivesPreviousCurrentAndNextAcrossSeasonsRepeatingTheFirstAndWithNoNextAfterTheLast() {
        // The repository comes from the Koin graph the app itself uses, so it calls the same
        // server.
        val repository = GlobalContext.get().get<ContentRepository>()
        // Takes the first emission of getSeries and maps each entry to its key, or to null where
        // that slot has no stream.
        fun series(id: String, dubber: String, season: String, episode: String) = runBlocking {
            repository.getSeries(StreamRequest(id, dubber, season, episode)).first().map { it?.key() }
        }
        // First episode, one across a season break, the last episode, an unknown one (taken as the first), and a
        // dubber with no seasons (no streams either).
        assertEquals(listOf("3-1-1", "3-1-1", "3-1-2"), series("109", "3", "1", "1"))
        // Season 2, episode 1 of item 108 has season 1's episode 3 as its previous entry, so the
        // lookup crosses the season break.
        assertEquals(listOf("1-1-3", "1-2-1", "1-2-2"), series("108", "1", "2", "1"))
        // Episode 4 is the last of season 1, so there is no next stream.
        assertEquals(listOf("3-1-3", "3-1-4", null), series("109", "3", "1", "4"))
        // An unknown season and episode give the same result as the first episode.
        assertEquals(listOf("3-1-1", "3-1-1", "3-1-2"), series("109", "3", "9", "9"))
        // Dubber 9 has no seasons, so all three slots are null.
        assertEquals(listOf(null, null, null), series("109", "9", "1", "1"))
    }

    @Test
    fun swipesChangeBrightnessOnTheLeftFifthAndVolumeOnTheRightFifthOnlyADoubleTapSeeksOneStepAndAPinchOutZooms() {
        val media = MediaContent("103", "Copper Kite", "poster", isDirectorsCut = false)
        val activity = playerActivity(media).get()
        val view = activity.findViewById<HdmPlayerView>(R.id.exoPlayerView)
        // Waits until layout has happened and maxGestureLength is positive before any gesture is
        // dispatched.
        waitFor("layout") { view.maxGestureLength > 0 }
        val audio = activity.getSystemService(AudioManager::class.java)
        // Pairs the window's brightness with the music stream's volume, converted to a float so
        // both fit one list.
        fun state() = listOf(activity.window.attributes.screenBrightness, audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat())
        val start = state()

        // At 22% and 78% of the width the swipes fall just inside the middle three fifths, so
        // neither value may change.
        view.swipeUp(view.width * 0.22f)
        view.swipeUp(view.width * 0.78f)
        assertEquals(start, state())
        // At 18% the swipe falls inside the left fifth, so brightness changes and volume stays the
        // same.
        view.swipeUp(view.width * 0.18f)
        val brighter = state()
        assertEquals(start[1], brighter[1])
        // The window default is BRIGHTNESS_OVERRIDE_NONE (-1), so a positive value means the swipe
        // set an explicit brightness.
        assertTrue("brightness $brighter", brighter[0] > 0f)
        // At 82% the swipe falls inside the right fifth, so volume changes and the brightness just
        // set stays.
        view.swipeUp(view.width * 0.82f)
        assertEquals(brighter[0], state()[0])
        assertTrue("volume ${state()}", state()[1] > start[1])

        val player = view.player!!
        waitFor("the stream's duration") { player.duration != C.TIME_UNSET }
        // Two down/up pairs 60 ms apart at 90% of the width, a double tap on the right side of the
        // view.
        val time = SystemClock.uptimeMillis()
        val x = view.width * 0.9f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEachIndexed { i, action -> view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 60, action, x, view.height / 2f, 0)) }
        waitFor("the seek") { player.currentPosition > 0 }
        // A double tap from 0 seeks exactly one step, 10_000 ms, forward.
        assertEquals(10_000L, player.currentPosition)

        // Fingers spread over two moves, then rest for a last one.
        view.pinch(180f, 240f, 300f, 300f)
        // Fingers moving apart, from a span of 180 to 300, switch the view to zoom resize mode.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
    }

    @Test
    fun trackLabelsRoundHeightsUpToTheStandardResolutions() {
        // Each height rounds up to the next label: 721 becomes 1080p, 481 becomes 720p, 241
        // becomes 360p; 1440 keeps its own label.
        val labels = listOf(1080, 721, 720, 481, 480, 361, 360, 241, 240, 1440)
            .map { ResolutionTrackNameProvider.getTrackName(Format.Builder().setHeight(it).build()) }
        assertEquals(listOf("1080p", "1080p", "720p", "720p", "480p", "480p", "360p", "360p", "240p", "1440p"), labels)
    }

    // --- helpers ---

    private fun openDetailAndWatch(itemId: Long): ActivityController<MainActivity> {
        // setup() creates, starts and resumes MainActivity; the controller is recorded so tearDown
        // closes it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
        val activity = controller.get()
        // Jumps straight to the detail destination with the item id as its argument.
        navHost(activity).navController.navigate(R.id.contentDetailFragment, ContentDetailFragmentArgs(itemId).toBundle())
        // Null-tolerant because the view may not exist yet; a non-empty title means the detail has
        // loaded from the server.
        waitFor("detail") { activity.findViewById<TextView>(R.id.detailsTitle)?.text?.isNotEmpty() == true }
        // Watch leads either to the first selection step or straight to the player, as the tests
        // above show.
        activity.findViewById<View>(R.id.watchButton).performClick()
        return controller
    }

    /**
     * The media travels in the intent extra "media".
     */
    private fun playerActivity(media: MediaContent) =
        Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent().putExtra("media", media)).setup()
            .also { started += it }

    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment

    /**
     * The last fragment in the nav host's child manager is taken as the one on screen.
     */
    private fun currentFragment(activity: MainActivity): Fragment =
        navHost(activity).childFragmentManager.fragments.last()

    /** Waits for the select step whose header is [title]. */
    private fun awaitStep(activity: MainActivity, title: String) = waitFor("step $title") {
        // Waits on the header text, because the fragment and its view change during each step
        // transition.
        currentFragment(activity).view?.findViewById<TextView>(R.id.selectHeaderTitle)?.text == title
    }

    /** The rows of the select step on screen by their first text, once it shows them. */
    private fun rows(activity: MainActivity): Map<String, View> {
        // Filled inside the wait loop so that the last successful read is what gets returned.
        var rows = emptyMap<String, View>()
        waitFor("rows") {
            val list = currentFragment(activity).view?.findViewById<RecyclerView>(R.id.recyclerView)
            // Only children the RecyclerView has attached are read, so rows scrolled out of view
            // are missing; each row is keyed by its first text, and a repeated key keeps the later
            // row.
            rows = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
                .mapNotNull { row -> row.firstText()?.let { it to row } }.toMap()
            // Stops once at least one row with text is found.
            rows.isNotEmpty()
        }
        return rows
    }

    /**
     * Searches depth-first and returns the first TextView's text, even if that text is empty.
     */
    private fun View.firstText(): String? = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstText() }
        else -> null
    }

    /** The player of the player screen, once its stream is queued and loaded. */
    private fun awaitPlayer(activity: MainActivity): Player {
        // Set inside the wait; it is non-null once the wait ends, which makes the !! below hold.
        var player: Player? = null
        waitFor("player") {
            // Null until the current fragment is the player fragment and its view has the player
            // view.
            player = (currentFragment(activity) as? OnePlayerFragment)?.view
                ?.findViewById<HdmPlayerView>(R.id.exoPlayerView)?.player
            // The duration stays C.TIME_UNSET until the queued stream has loaded.
            player?.duration?.let { it != C.TIME_UNSET } == true
        }
        return player!!
    }

    /**
     * Reads "android.title", the key of Notification.EXTRA_TITLE, from each notification the
     * shadow has recorded.
     */
    private fun notificationTitles() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
            .allNotifications.map { it.extras.getCharSequence("android.title").toString() }

    private fun awaitHistory(): HistoryEntity {
        // The same DAO instance the app writes history through, taken from Koin.
        val dao = GlobalContext.get().get<HistoryDao>()
        var rows = emptyList<HistoryEntity>()
        // Reads the first emission of the history flow each step until a row appears.
        waitFor("history") { rows = runBlocking { dao.getAllHistory().first() }; rows.isNotEmpty() }
        // single() fails if there is more than one row, so each test expects exactly one history
        // entry.
        return rows.single()
    }

    /**
     * The order here fixes the order of the expected lists in the tests.
     */
    private fun HistoryEntity.summary() =
        listOf(id, dubber, season, episode, isSerial, isDirectorsCut, currentPosition, duration)

    /** The dubber-season-episode key of a stream's link, e.g. "3-1-2". */
    private fun StreamsResponse.key() = masterManifest!!.split("/").let { it[it.size - 2] }

    /**
     * Swipes up by 60 px from the vertical centre at the given x.
     */
    private fun View.swipeUp(x: Float) {
        val time = SystemClock.uptimeMillis()
        val y = height / 2f
        // Down, move and up are sent 20 ms apart, all sharing one down time.
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - 60, MotionEvent.ACTION_UP to y - 60)
            .forEachIndexed { i, (action, at) ->
                dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, at, 0))
            }
        // The condition is already met, so the gesture ends with a single pass through
        // TestHost.waitUntil, as pinch does.
        waitFor { true }
    }

    /** Two fingers on the vertical centre line, [spans] apart: down at the first span, a move for each next one. */
    private fun View.pinch(vararg spans: Float) {
        val time = SystemClock.uptimeMillis()
        // Two finger pointers, with ids 0 and 1.
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(i: Int, action: Int, span: Float, fingers: Int = 2) {
            // Both fingers sit on the horizontal centre at centre ∓ span/2, so they are `span`
            // apart; with one finger only the upper point is sent.
            val coords = Array(2) { MotionEvent.PointerCoords().apply { x = width / 2f; y = height / 2f + (it - 0.5f) * span } }
            dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        }
        // Encodes pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // With spans 180, 240, 300, 300 the events are: down at 180 (one finger), second finger
        // down at 180, moves at 240, 300 and 300, then second finger up and first finger up at
        // 300.
        send(0, MotionEvent.ACTION_DOWN, spans[0], fingers = 1)
        send(1, MotionEvent.ACTION_POINTER_DOWN or second, spans[0])
        // Move times start at step 2, after the two down events.
        spans.drop(1).forEachIndexed { i, span -> send(2 + i, MotionEvent.ACTION_MOVE, span) }
        send(spans.size + 1, MotionEvent.ACTION_POINTER_UP or second, spans.last())
        send(spans.size + 2, MotionEvent.ACTION_UP, spans.last(), fingers = 1)
        waitFor { true }
    }

    /** TestHost.waitUntil with the fake clock run 50 ms a step, for the app's delays and the player. */
    private fun waitFor(what: String = "condition", condition: () -> Boolean) =
        TestHost.waitUntil(what = what, step = Duration.ofMillis(50), condition = condition)
}
