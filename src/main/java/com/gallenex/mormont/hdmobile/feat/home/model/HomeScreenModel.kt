/*
 * Pairs one CategoryItem with a list of VideoListItem values in one immutable holder.
 */
package com.gallenex.mormont.hdmobile.feat.home.model

import com.gallenex.mormont.hdmobile.shared.model.CategoryItem
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem

data class HomeScreenModel(
    val categoryItem: CategoryItem,
    val items: List<VideoListItem>,
)
