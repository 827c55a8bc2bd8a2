/*
 * One collection item as Gson reads it from JSON by the annotated keys; the year stays a string
 * and the id is a number.
 */
package com.gallenex.mormont.hdmobile.feat.collection

import com.google.gson.annotations.SerializedName

data class CollectionItemResponse(
    @SerializedName("country")
    val country: String,
    @SerializedName("genre")
    val genre: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("poster")
    val poster: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("year")
    val year: String
)
