/*
 * Holds one page of collection items, read from the JSON key "contents".
 */
package com.gallenex.mormont.hdmobile.feat.collection

import com.google.gson.annotations.SerializedName

data class CollectionListResponse(
    @SerializedName("contents")
    val content: List<CollectionItemResponse>
)
