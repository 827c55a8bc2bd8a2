/*
 * Gson maps the JSON fields id and title onto tabId and tabTitle.
 */
package com.gallenex.mormont.hdmobile.feat.home.model

import com.google.gson.annotations.SerializedName

data class TabItem(
    @SerializedName("id") val tabId: String,
    @SerializedName("title") val tabTitle: String
)
