/*
 * Converts between the stored history row and the SearchModel used by the search screen, copying
 * the six shared fields one to one.
 */
package com.gallenex.mormont.hdmobile.feat.search.db

import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel

fun SearchHistoryEntity.mapToSearchModel(): SearchModel {
    return SearchModel(
        country = country,
        genre = genre,
        id = id,
        poster = poster,
        title = title,
        year = year
    )
}

@Suppress("MagicNumber")
fun SearchModel.mapToSearchEntity(): SearchHistoryEntity {
    // Both timestamps are set to now, so a replaced row loses its earlier createdAt.
    return SearchHistoryEntity(
        country = country,
        genre = genre,
        id = id,
        poster = poster,
        title = title,
        year = year,
        createdAt = System.currentTimeMillis(),
        updatedAt = System.currentTimeMillis()
    )
}
