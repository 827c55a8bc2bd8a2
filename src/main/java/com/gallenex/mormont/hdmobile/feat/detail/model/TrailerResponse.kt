/*
 * Gson fills url from the "url" key of the trailer JSON.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

import com.google.gson.annotations.SerializedName

data class TrailerResponse(
    @SerializedName("url") val url: String
)
