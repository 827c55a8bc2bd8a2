/*
 * Click events that the home list controller forwards: a tap on a category header's see-all and a
 * tap on a content card.
 */
package com.gallenex.mormont.hdmobile.feat.home.ui.adapter

import com.gallenex.mormont.hdmobile.shared.model.CategoryItem
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem

interface EpoxyHomeScreenCallbacks {
    fun categorySeeAllClick(categoryItem: CategoryItem)
    fun contentItemClick(videoListItem: VideoListItem)
}
