/*
 * Gson-mapped page of content; the JSON "data" object is exposed as list, next to its paging
 * block.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class ContentListResponse(
    @SerializedName("data")
    val list: ContentData,
    @SerializedName("paging")
    val paging: Paging
)
