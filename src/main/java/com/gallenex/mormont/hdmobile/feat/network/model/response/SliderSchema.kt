package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of a "SliderSchema" object.
 *
 * @param enabled Enabled object
 * @param request Request object
 */
data class SliderSchema(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("request")
    val request: RequestSchemaResponse
)
