/*
 * Gson model of one content item: id is parsed as a Long, while year and every other field stay
 * strings.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("country")
    val country: String,
    @SerializedName("genre")
    val genre: String,
    @SerializedName("year")
    val year: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("poster")
    val poster: String,
    @SerializedName("title")
    val title: String
)
