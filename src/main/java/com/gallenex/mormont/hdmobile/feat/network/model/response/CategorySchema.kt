/*
 * Gson model of a category: an id, a title, an enabled flag and a nested RequestSchemaResponse
 * object.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class CategorySchema (
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("id")
    val id: String,
    @SerializedName("request")
    val request: RequestSchemaResponse,
    @SerializedName("title")
    val title: String
)
