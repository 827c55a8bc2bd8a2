/*
 * Gson-mapped descriptive metadata nested in a content detail response; country and genre are
 * non-null, while age limit, duration, ratings and release date are nullable.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("ageLimit")
    val ageLimit: AgeLimitResponse?,
    @SerializedName("country")
    val country: String,
    @SerializedName("duration")
    val duration: String?,
    @SerializedName("genre")
    val genre: List<String>,
    @SerializedName("rating")
    val rating: List<RatingResponse>?,
    @SerializedName("releaseDate")
    val releaseDate: ReleaseDateResponse?
)
