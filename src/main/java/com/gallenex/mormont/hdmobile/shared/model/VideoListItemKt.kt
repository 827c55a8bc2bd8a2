/*
 * Maps two different response types into VideoListItem so both feed one list-row shape.
 */
@file:JvmName("VideoListItemKt")

package com.gallenex.mormont.hdmobile.shared.model

import com.gallenex.mormont.hdmobile.feat.collection.CollectionItemResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.Content

/**
 * The year fills description, while id, title and poster pass straight through.
 */
fun Content.mapToVideoListItem() = VideoListItem(
    id = this.id,
    title = this.title,
    rating = "Not implement",
    description = this.year,
    posterImage = this.poster
)

/**
 * Same field mapping as the Content version, applied to collection responses.
 */
fun CollectionItemResponse.mapToVideoListItem() = VideoListItem(
    id = this.id,
    title = this.title,
    rating = "Not implement",
    description = this.year,
    posterImage = this.poster,
)
