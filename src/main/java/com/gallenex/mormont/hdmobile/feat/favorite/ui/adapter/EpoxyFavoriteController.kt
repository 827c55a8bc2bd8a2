/*
 * Turns a FavoriteScreenState into the list's Epoxy models: either one row per favorite or a
 * single empty-state view. Calling setData on the base controller triggers buildModels. Each row's
 * click listener forwards its FavoriteModel to the callback.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.ui.adapter

import android.view.View
import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.EpoxyFavoriteModel
import com.gallenex.mormont.hdmobile.epoxy.EpoxyFavoriteModel_
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateEmpty_
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteScreenState
import com.gallenex.mormont.hdmobile.shared.model.StateEmptyModel

class EpoxyFavoriteController(
    private val callback: FavoriteItemCallback
) : TypedEpoxyController<FavoriteScreenState>() {

    override fun buildModels(data: FavoriteScreenState) {
        if (data is FavoriteScreenState.FavoriteResultList) {
            data.result.forEach {
                // Each row's Epoxy id is the favorite's id, so ids must be unique within the list
                // for diffing to stay correct.
                EpoxyFavoriteModel_()
                    .id(it.id)
                    .favoriteModel(it)
                    .clickListener { model: EpoxyFavoriteModel_,
                                     holder: EpoxyFavoriteModel.FavoriteHolder,
                                     view: View, _: Int ->

                        with(model.favoriteModel()) {
                            // The favorite is read from the clicked model at click time, so the
                            // callback gets the item bound to that row.
                            callback.onFavoriteItemClicked(this)
                        }
                    }
                    .addTo(this)
            }
        } else if (data is FavoriteScreenState.EmptyFavoriteList) {
            // A fixed id suffices because at most one empty view is built. Any other state adds no
            // models, leaving the list blank.
            EpoxyStateEmpty_()
                .id("empty_state_id")
                .stateEmpty(StateEmptyModel(
                    R.string.favorite_empty_title,
                    R.string.favorite_empty_subtitle
                ))
                .addTo(this)
        }
    }
}
