/*
 * Display data for one favorite, without the stored timestamps.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.model

data class FavoriteModel(
    val id: String,
    val title: String,
    val poster: String,
    val country: String,
)
