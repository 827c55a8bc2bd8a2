/*
 * Gson-mapped body of a content detail response: description, details, poster and title objects,
 * plus flags saying whether dubbers, a stream, a trailer and seasons exist.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class ContentDetailResponse(
    @SerializedName("description")
    val description: String,
    @SerializedName("details")
    val details: Details,
    @SerializedName("hasDubbers")
    val hasDubbers: Boolean,
    @SerializedName("defaultDubberId")
    val defaultDubberId: String?,
    @SerializedName("hasStream")
    val hasStream: Boolean,
    @SerializedName("hasTrailer")
    val hasTrailer: Boolean,
    @SerializedName("hasSeasons")
    val hasSeasons: Boolean,
    @SerializedName("poster")
    val poster: PosterResponse,
    @SerializedName("title")
    val title: TitleResponse
)
