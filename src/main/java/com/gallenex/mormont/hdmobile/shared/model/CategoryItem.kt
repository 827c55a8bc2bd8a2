/*
 * Flat category record whose filter state and genre may be null when absent.
 */
package com.gallenex.mormont.hdmobile.shared.model

data class CategoryItem(
    val categoryId: Long,
    val title: String,
    val categoryType: String,
    val categoryFilterState: String?,
    val categoryGenre: String?
)
