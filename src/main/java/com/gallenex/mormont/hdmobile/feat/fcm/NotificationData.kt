/*
 * Holds one push message's texts; the extra fields default to null.
 */
package com.gallenex.mormont.hdmobile.feat.fcm

data class NotificationData(
    val title: String,
    val body: String,
    val type: String? = null,
    val poster: String? = null,
    val contentId: String? = null
)
