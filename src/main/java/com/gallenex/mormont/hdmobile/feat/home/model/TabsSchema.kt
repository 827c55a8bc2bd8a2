/*
 * Gson reads the JSON array under the key schema into this list of tabs.
 */
package com.gallenex.mormont.hdmobile.feat.home.model

import com.google.gson.annotations.SerializedName

data class TabsSchema(
    @SerializedName("schema") val data: List<TabItem>,
)
