/*
 * Tests the app's Firebase messaging service under Robolectric. Each test message is a
 * RemoteMessage built from a bundle and passed to onMessageReceived, and each one must leave a
 * single notification whose texts and channel are checked. The first notification's content intent
 * then starts MainActivity, which has to open on the check-for-update destination. Finally a
 * Timber tree is planted to capture what onNewToken logs, and tearDown uproots every tree so it
 * does not reach other tests.
 */
package com.gallenex.mormont.hdmobile

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.gallenex.mormont.hdmobile.feat.fcm.HdmFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun setUp() = TestHost.pointAppAtServer()

    /**
     * Removes the tree planted in the test, and any other planted tree, after each test.
     */
    @After
    fun tearDown() = Timber.uprootAll()

    @Test
    fun messagesPostOneUpdateNotificationThatOpensCheckForUpdateAndANewTokenIsLogged() {
        // create() runs the service's onCreate before any message is delivered.
        val service = Robolectric.buildService(HdmFirebaseMessagingService::class.java).create().get()
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // A message as the platform hands it over: the notification payload under "gcm.n." keys
        // ("gcm.n.e" marks it), the data payload as plain keys.
        fun post(vararg payload: Pair<String, String>): Notification {
            // Clears the earlier notifications so that single() sees only the one this message
            // posts.
            manager.cancelAll()
            service.onMessageReceived(RemoteMessage(bundleOf("from" to "/topics/update_topic", *payload)))
            return shadowOf(manager).allNotifications.single()
        }
        // Title, text and big text, in that order; the big text repeats the body.
        fun Notification.texts() = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_BIG_TEXT)
            .map { extras.getCharSequence(it).toString() }
        val defaultTitle = "Заголовок уведомления"
        val defaultBody = "Тело уведомления. Похоже кто-то забыл указать указать правильные данные \u00AF\\_(\u30C4)_/\u00AF"

        val notification = post(
            "gcm.n.e" to "1", "gcm.n.title" to "Версия 1.1.3", "gcm.n.body" to "Обновите приложение",
            "gcm.n.link" to "https://downloads.example/hdmobile-1.1.3.apk"
        )
        // The title and body come from the "gcm.n." keys, and the link appears in none of the
        // three texts.
        assertEquals(listOf("Версия 1.1.3", "Обновите приложение", "Обновите приложение"), notification.texts())
        assertEquals("app_update_id", notification.channelId)
        assertEquals("Обновления приложения", manager.getNotificationChannel("app_update_id").name)
        // A data-only message with plain title and body keys produces the same three texts.
        assertEquals(
            listOf("Новая серия", "Вышла 2 серия", "Вышла 2 серия"),
            post(
                "title" to "Новая серия", "body" to "Вышла 2 серия", "notification_type" to "series",
                "poster" to "https://img.example/108.png", "content_id" to "108"
            ).texts()
        )
        // When title and body are missing, the defaults are used for a notification message and a
        // data message alike.
        assertEquals(listOf(defaultTitle, defaultBody, defaultBody), post("gcm.n.e" to "1").texts())
        assertEquals(listOf(defaultTitle, defaultBody, defaultBody), post("content_id" to "108").texts())
        // A data message with a content id still goes to the update channel.
        assertEquals("app_update_id", post("content_id" to "108").channelId)

        // Tapping the notification starts the app on the check-for-update screen.
        val intent = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(R.id.checkUpdateFragment, activity.findNavController(R.id.container).currentDestination?.id)

        val logged = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged += message
            }
        })
        service.onNewToken("token-42")
        // The service logs the token as "Token:" followed by the token itself.
        assertTrue(logged.contains("Token:token-42"))
    }
}
