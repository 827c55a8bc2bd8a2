/*
 * Turns a CollectionScreenState into Epoxy models: a spinner while loading, or a header followed
 * by one clickable row per collection. Each setData call on the controller rebuilds the list from
 * scratch, and row taps are forwarded to the callback as ClickOnCollectionItem actions.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.CollectionEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateProgress_
import com.gallenex.mormont.hdmobile.epoxy.LineHeaderEpoxyModel_
import com.gallenex.mormont.hdmobile.feat.search.model.CollectionScreenState

class CollectionScreenController(
        private val callback: (CollectionScreenAction) -> Unit
) : TypedEpoxyController<CollectionScreenState>() {

    override fun buildModels(state: CollectionScreenState) {
        when (state) {
            is CollectionScreenState.Loading -> EpoxyStateProgress_()
                    .id("progress_state_id")
                    .addTo(this)
            is CollectionScreenState.CollectionLoaded -> {

                val header = LineHeaderEpoxyModel_()
                        .id("collection_header_id")
                        .headerName(R.string.msg_collection_header)
                header.addTo(this)

                // Each row uses the collection's own id so Epoxy can diff rows across rebuilds, so
                // ids must stay unique within the list.
                state.model.forEach { item ->
                    CollectionEpoxyModel_()
                            .id(item.id)
                            .model(item)
                            .clickListener({ _, _, view, _ ->
                                callback(CollectionScreenAction.ClickOnCollectionItem(item))
                                // Briefly disable the clicked view to swallow repeated taps
                                view.isEnabled = false
                                // After 300 ms the view is enabled again, so a second tap inside
                                // that window does not fire the callback.
                                view.postDelayed({ view.isEnabled = true }, 300)
                            })
                            .addTo(this)
                }
            }
        }
    }

}
