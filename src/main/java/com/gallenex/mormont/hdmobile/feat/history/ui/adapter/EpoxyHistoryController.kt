/*
 * Turns a HistoryScreenState into Epoxy models. The result is one row per history item, or a
 * single empty-state view when there is no history. Row taps and long presses are forwarded to the
 * HistoryContentCallback passed in at construction, together with that row's HistoryItemModel.
 * Being a TypedEpoxyController, it rebuilds every model from scratch each time new state data is
 * set.
 */
package com.gallenex.mormont.hdmobile.feat.history.ui.adapter

import android.view.View
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.EpoxyHistoryModel
import com.gallenex.mormont.hdmobile.epoxy.EpoxyHistoryModel_
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateEmpty_
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryScreenState
import com.gallenex.mormont.hdmobile.shared.model.StateEmptyModel

class EpoxyHistoryController(
    private val callback: HistoryContentCallback
) : TypedEpoxyController<HistoryScreenState>() {

    override fun buildModels(data: HistoryScreenState) {

        when (data) {
            is HistoryScreenState.HistoryResultList -> {
                // Each item's id becomes its Epoxy model id, which Epoxy uses to match rows
                // between rebuilds.
                data.result.forEach {
                    EpoxyHistoryModel_()
                        .id(it.id)
                        .historyModel(it)
                        .clickListener(object :
                            OnModelClickListener<EpoxyHistoryModel_, EpoxyHistoryModel.HistoryHolder> {
                            override fun onClick(
                                model: EpoxyHistoryModel_?,
                                parentView: EpoxyHistoryModel.HistoryHolder?,
                                clickedView: View?,
                                position: Int
                            ) {
                                // Epoxy hands back the model of the clicked row, so historyModel()
                                // yields that row's item. The !! relies on this argument never
                                // being null.
                                callback.onHistoryItemClicked(model!!.historyModel())
                            }
                        })
                        .longClickListener { model: EpoxyHistoryModel_?, parentView: EpoxyHistoryModel.HistoryHolder?, clickedView: View?, position: Int ->
                            callback.onHistoryLongClicked(model!!.historyModel())
                            // Returning true marks the long press as handled, so the ordinary
                            // click listener does not also fire.
                            true
                        }
                        .addTo(this)
                }
            }
            is HistoryScreenState.EmptyHistoryList -> {
                // A constant id is enough because this branch adds at most one model.
                EpoxyStateEmpty_()
                    .id("empty_state_id")
                    .stateEmpty(
                        StateEmptyModel(
                            R.string.history_empty_title,
                            R.string.history_empty_subtitle
                        )
                    )
                    .addTo(this)
            }
        }

    }

}
