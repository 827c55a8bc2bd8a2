package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of a "RequestSchemaResponse" object.
 *
 * @param filter Filter object
 * @param genre Genre object
 * @param page Page object
 * @param type Type object
 */
data class RequestSchemaResponse(
    @SerializedName("filter")
    val filter: String,
    @SerializedName("genre")
    val genre: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("type")
    val type: String
)
