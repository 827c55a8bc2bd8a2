/*
 * Generic Gson wrapper that pairs a typed data payload with a message and a success flag.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("data")
    val data: T,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
