/*
 * Names the collection to page through and the page the first load starts from.
 */
package com.gallenex.mormont.hdmobile.feat.collection

data class CollectionRequest(
    val id: String,
    val page: Int = 1
)
