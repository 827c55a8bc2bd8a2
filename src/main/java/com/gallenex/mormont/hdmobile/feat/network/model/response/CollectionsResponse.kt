/*
 * Wraps a list of collections; with no SerializedName, Gson matches the JSON key to the field
 * name.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

data class CollectionsResponse(
    val collections: List<CollectionResponse>
)
