/*
 * Gson model of one collection, which mapToCollection copies field by field into the search
 * Collection model.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * The contentsCount field arrives as a string, not a number.
 */
data class CollectionResponse(
    @SerializedName("contentsCount")
    val contentsCount: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("poster")
    val poster: String,
    @SerializedName("title")
    val title: String
)
