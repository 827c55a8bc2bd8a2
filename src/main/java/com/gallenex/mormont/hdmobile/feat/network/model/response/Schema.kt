package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * This class is used to hold the data from the json serialization and deserialization
 * of Schema, expressly a "Schema" object.
 *
 * @param categories Categories object
 * @param slider Slider object
 * @param tabId TabId object
 */
data class Schema(
    @SerializedName("categories")
    val categories: List<CategorySchema>,
    @SerializedName("slider")
    val slider: SliderSchema,
    @SerializedName("tabId")
    val tabId: String
)
