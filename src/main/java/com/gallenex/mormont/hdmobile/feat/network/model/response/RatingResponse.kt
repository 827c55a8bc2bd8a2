package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of a "RatingResponse" object.
 *
 * @param title Title of the rating response object
 * @param value Value of the rating response object
 */
data class RatingResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("value")
    val value: String
)
