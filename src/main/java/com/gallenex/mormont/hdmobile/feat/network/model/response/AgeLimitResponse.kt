/*
 * Holds an age limit parsed by Gson, with the age kept as text.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class AgeLimitResponse(
    @SerializedName("age")
    val age: String,
    @SerializedName("description")
    val description: String
)
