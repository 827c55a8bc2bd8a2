package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of a "ReleaseDateResponse" object.
 *
 * @param date Date object
 * @param month Month object
 * @param year Year object
 */
data class ReleaseDateResponse(
    @SerializedName("date")
    val date: String,
    @SerializedName("month")
    val month: String,
    @SerializedName("year")
    val year: String
)
