/*
 * Converts network search results into the search feature's SearchModel, and the JvmName
 * annotation fixes the Java class name for this top-level function.
 */
@file:JvmName("SearchContentResponseKt")

package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel

/**
 * Copies all six fields one to one with no conversion, so both classes must keep compatible
 * property types.
 */
fun SearchContentResponse.mapToSearchModel() =
    SearchModel(
        country = this.country,
        genre = this.genre,
        id = this.id,
        poster = this.poster,
        title = this.title,
        year = this.year
    )
