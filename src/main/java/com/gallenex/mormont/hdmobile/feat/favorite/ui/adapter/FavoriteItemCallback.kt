/*
 * Receives taps on favorite rows; FavoriteFragment implements it to open details.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.ui.adapter

import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteModel

interface FavoriteItemCallback {

    fun onFavoriteItemClicked(model: FavoriteModel)
}
