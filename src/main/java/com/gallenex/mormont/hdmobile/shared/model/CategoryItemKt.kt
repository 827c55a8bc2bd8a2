/*
 * Turns a network category schema into a flat CategoryItem by lifting fields out of its nested
 * request.
 */
@file:JvmName("CategoryItemKt")

package com.gallenex.mormont.hdmobile.shared.model

import com.gallenex.mormont.hdmobile.feat.network.model.response.CategorySchema

/**
 * Widens id to Long, while type, filter and genre are copied from the request.
 */
fun CategorySchema.mapToCategoryItem() =
    CategoryItem(
        categoryId = this.id.toLong(),
        title = this.title,
        categoryType = this.request.type,
        categoryFilterState = this.request.filter,
        categoryGenre = this.request.genre
    )
