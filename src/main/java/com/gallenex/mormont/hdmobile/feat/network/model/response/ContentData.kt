/*
 * Gson wrapper holding the list read from the contents key.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class ContentData(
    @SerializedName("contents")
    val contents: List<Content>
)
