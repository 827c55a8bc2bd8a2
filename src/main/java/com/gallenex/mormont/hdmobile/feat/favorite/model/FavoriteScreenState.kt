/*
 * Favorite screen outcome: either a list of favorites or an empty marker.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.model

sealed class FavoriteScreenState{
    class FavoriteResultList(val result: List<FavoriteModel>): FavoriteScreenState()
    object EmptyFavoriteList: FavoriteScreenState()
}
