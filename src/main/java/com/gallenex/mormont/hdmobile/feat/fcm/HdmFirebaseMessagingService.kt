/*
 * Receives push messages, turns each one into a NotificationData and posts a system notification
 * built by the injected NotificationTypeManager. A message with a notification payload supplies
 * the title, body and link. A data-only message is read from its title, body, notification_type,
 * poster and content_id keys. A missing title or body falls back to a fixed placeholder text.
 */
package com.gallenex.mormont.hdmobile.feat.fcm

import android.app.NotificationManager
import android.content.Context

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.koin.android.ext.android.inject

import timber.log.Timber

class HdmFirebaseMessagingService : FirebaseMessagingService() {

    private val notificationTypeManager: NotificationTypeManager by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        lateinit var notificationData: NotificationData
        Timber.d(remoteMessage.toString())
        // The let lambda ends in an assignment and so returns Unit, never null. The run branch
        // therefore runs only when notification is null, and exactly one branch sets the lateinit
        // value before notify reads it.
        remoteMessage.notification?.let { notification ->
            notificationData = NotificationData(
                defaultTitle(notification.title),
                defaultBody(notification.body),
                notification.link?.toString()
            )
        } ?: kotlin.run {
            notificationData = NotificationData(
                defaultTitle(remoteMessage.data["title"]),
                defaultBody(remoteMessage.data["body"]),
                remoteMessage.data["notification_type"],
                remoteMessage.data["poster"],
                remoteMessage.data["content_id"]
            )
        }
        // The id is the current time in whole seconds. Two messages posted within the same second
        // share an id, so the later one replaces the earlier on screen.
        notificationManager.notify(
            (System.currentTimeMillis() / 1000).toInt(), notificationTypeManager
                .getNotificationByType(notificationData)
        )
    }

    /**
     * Runs whenever messaging issues a new registration token, and passes the token on for
     * logging.
     */
    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        Timber.d("Token:$token")
    }

    private fun defaultBody(body: String?) = body
        ?: "Тело уведомления. Похоже кто-то забыл указать указать правильные данные \u00AF\\_(\u30C4)_/\u00AF"

    private fun defaultTitle(title: String?) = title ?: "Заголовок уведомления"
}
