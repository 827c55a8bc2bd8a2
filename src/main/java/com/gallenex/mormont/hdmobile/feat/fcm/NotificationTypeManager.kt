/*
 * Builds the system notification shown for an incoming push message. Every message type currently
 * takes one path. On Android O and later it first registers the app-update channel, then builds a
 * notification that opens the check-update screen through the navigation graph when tapped. The
 * held context serves channel registration, resource lookups and the deep-link intent.
 */
package com.gallenex.mormont.hdmobile.feat.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.gallenex.mormont.hdmobile.R

class NotificationTypeManager(
    _context: Context
) {
    private val context: Context = _context

    /**
     * The when has only an else branch, so a null type, an unknown type or a link string all give
     * the same notification.
     */
    internal fun getNotificationByType(remote: NotificationData): Notification {
        val notification: Notification
        // Every notification type is currently shown as an app-update notification
        when (remote.type) {
            else -> {
                notification = getNotificationNews(remote)
            }
        }
        return notification
    }

    private fun getNotificationNews(remote: NotificationData): Notification {
        // Channels exist only from API 26, and a notification on an unregistered channel id is not
        // shown there, so registration must come before building. Registering the same id again
        // does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                /* id = */ CALL_UPDATE_CHANNEL_ID,
                /* name = */ CALL_UPDATE_CHANNEL_NAME,
                /* importance = */ NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
        return buildNotificationWithChannel(
            remote = remote,
            channelId = CALL_UPDATE_CHANNEL_ID,
            contentIntent = getOpenAppUpdatePendingIntent()
        )
    }

    private fun buildNotificationWithChannel(
        remote: NotificationData,
        channelId: String,
        contentIntent: PendingIntent
    ): Notification {
        // The sound and vibration defaults set below apply only before API 26. On newer versions
        // the channel's importance and settings govern them.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(remote.title)
            .setAutoCancel(true)
            .setContentText(remote.body)
            .setColor(ContextCompat.getColor(context, R.color.extraColor))
            .setNumber(3)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setSound(soundUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(remote.body))
            .setContentIntent(contentIntent)
            .setChannelId(channelId)
            .build()
    }

    private fun getOpenNotificationPendingIntent(): PendingIntent {
        return NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.aboutUsFragment)
            .createPendingIntent()
    }

    /**
     * Launches the app with a synthetic back stack from nav_graph that leads to
     * checkUpdateFragment.
     */
    private fun getOpenAppUpdatePendingIntent(): PendingIntent {
        return NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.checkUpdateFragment)
            .createPendingIntent()
    }

    companion object {
        /**
         * Each call returns a new instance; nothing is cached.
         */
        fun getInstance(context: Context) = NotificationTypeManager(context)
        private const val CALL_SUBS_CHANNEL_ID = "series_topic_id"
        private const val CALL_SUBS_CHANNEL_NAME = "Подписки"

        private const val CALL_UPDATE_CHANNEL_ID = "app_update_id"
        private const val CALL_UPDATE_CHANNEL_NAME = "Обновления приложения"
    }
}
