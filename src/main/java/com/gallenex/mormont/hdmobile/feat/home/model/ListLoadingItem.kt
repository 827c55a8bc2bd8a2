/*
 * Pairs one CategoryItem with a ContentRequest, keeping the category beside its request.
 */
package com.gallenex.mormont.hdmobile.feat.home.model

import com.gallenex.mormont.hdmobile.feat.network.model.request.ContentRequest
import com.gallenex.mormont.hdmobile.shared.model.CategoryItem

data class ListLoadingItem(
    val categoryItem: CategoryItem,
    val request: ContentRequest,
)
