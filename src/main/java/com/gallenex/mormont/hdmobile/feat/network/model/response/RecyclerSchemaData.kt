package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of RecyclerSchemaData, a list of Schema.
 */
data class RecyclerSchemaData(
    @SerializedName("schema")
    val schema: List<Schema>
)
