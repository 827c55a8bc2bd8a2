/*
 * Carries a title in two forms, read by Gson from the "original" and "translated" JSON keys.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class TitleResponse(
    @SerializedName(value = "original") val original: String,
    @SerializedName(value = "translated") val translated: String,
)
