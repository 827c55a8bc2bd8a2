/*
 * Gson-mapped poster strings in two sizes, big and medium, both non-null.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class PosterResponse(
    @SerializedName("big")
    val big: String,
    @SerializedName("medium")
    val medium: String
)
