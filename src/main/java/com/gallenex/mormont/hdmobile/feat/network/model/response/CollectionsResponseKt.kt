@file:JvmName("CollectionsResponseKt")

package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.gallenex.mormont.hdmobile.feat.search.model.Collection

/**
 * Copies fields one to one.
 */
fun CollectionResponse.mapToCollection() = Collection (
    id = this.id,
    contentsCount = this.contentsCount,
    poster = this.poster,
    title = this.title
)
