@file:JvmName("CollectionsResponseKt")

package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.gallenex.mormont.hdmobile.feat.search.model.Collection

/**
 * Copies fields one to one; contentsCount is renamed to contentCount.
 */
fun CollectionResponse.mapToCollection() = Collection (
    id = this.id,
    contentCount = this.contentsCount,
    poster = this.poster,
    title = this.title
)
