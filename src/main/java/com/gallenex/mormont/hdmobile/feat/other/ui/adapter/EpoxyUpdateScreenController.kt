/*
 * Renders the update-check screen from a CheckUpdateScreenState. It shows a progress item while
 * loading, or a single update item for the installed-latest and new-update states. Any other
 * state, or null, builds nothing. A tap on the update item passes its metadata url to
 * onClickUpdate. For a new update, binding the item also reports the url through updateAvailable.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateProgress_
import com.gallenex.mormont.hdmobile.epoxy.EpoxyUpdateModel_
import com.gallenex.mormont.hdmobile.feat.other.model.CheckUpdateScreenState

class EpoxyUpdateScreenController(
    private val callback: UpdateScreenCallback
) : TypedEpoxyController<CheckUpdateScreenState>() {

    override fun buildModels(data: CheckUpdateScreenState?) {
        if (data is CheckUpdateScreenState.Loading) {
            EpoxyStateProgress_()
                .id("progress_state_id")
                .addTo(this)
        } else if (data is CheckUpdateScreenState.LastUpdateInstalled) {
            // Both update states use the same id, so switching between them updates one model in
            // place.
            EpoxyUpdateModel_()
                .id("updateScreenState")
                .updateMeta(data.metadata)
                .clickListener { model, _, _, _ ->
                    callback.onClickUpdate(model.updateMeta().url)
                }
                .addTo(this)
        } else if (data is CheckUpdateScreenState.NewUpdateAvailable) {
            EpoxyUpdateModel_()
                .id("updateScreenState")
                .updateMeta(data.metadata)
                .clickListener { model, _, _, _ ->
                    callback.onClickUpdate(model.updateMeta().url)
                }
                .onBind { _, _, _ ->
                    callback.updateAvailable(data.metadata.url)
                }
                .addTo(this)
        }
    }
}
