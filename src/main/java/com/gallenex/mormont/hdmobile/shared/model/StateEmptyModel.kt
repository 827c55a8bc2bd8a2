/*
 * Empty-screen content where additionalInfo defaults to null when it is omitted.
 */
package com.gallenex.mormont.hdmobile.shared.model

data class StateEmptyModel(
    val title: Int,
    val subTitle: Int,
    val additionalInfo: String? = null
)
