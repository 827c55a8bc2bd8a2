/*
 * Builds the search screen from SearchScreenState: an empty prompt, search results or a not-found
 * message, saved history with per-item delete and a delete-all button, or a spinner. Every user
 * action is routed to the single SearchItemCallback passed in.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateEmpty_
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateProgress_
import com.gallenex.mormont.hdmobile.epoxy.LineButtonEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.LineHeaderEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.SearchHistoryItemModel_
import com.gallenex.mormont.hdmobile.epoxy.SearchItemModel_
import com.gallenex.mormont.hdmobile.feat.search.model.SearchScreenState
import com.gallenex.mormont.hdmobile.shared.model.StateEmptyModel
import timber.log.Timber

class SearchScreenController(private val callback: SearchItemCallback) : TypedEpoxyController<SearchScreenState>() {

    override fun buildModels(data: SearchScreenState) {

        // Logs the full state's string form on every rebuild.
        Timber.d("$data")

        when(data){

            is SearchScreenState.EmptyQueryField -> EpoxyStateEmpty_()
                    .id("empty_state_id")
                    .stateEmpty(StateEmptyModel(R.string.search_empty_title,R.string.search_empty_subtitle))
                    .addTo(this)
            is SearchScreenState.SearchQuery -> {

                // One row per result, keyed by the result's id for diffing; the listener reads the
                // model bound to the clicked row, not the loop variable.
                data.result.forEach {searchModel ->
                    SearchItemModel_()
                            .id(searchModel.id)
                            .searchModel(searchModel)
                            .clickListener { model, _, _, _ ->
                                callback.saveInSearchHistory(model.searchModel())
                                // Saving runs before opening, the same order the history rows use
                                // below.
                                callback.onSearchItemClicked(model.searchModel())
                            }
                            .addTo(this)
                }
                // With no results the loop above added nothing, so this not-found message, which
                // also carries the query text, is the only model shown.
                if (data.result.isEmpty()){
                    EpoxyStateEmpty_()
                            .id("empty_state_id")
                            .stateEmpty(StateEmptyModel(R.string.search_empty_not_found_title, R.string.search_empty_not_found_subtitle, data.query))
                            .addTo(this)
                }
            }
            is SearchScreenState.SearchHistoryLoaded -> {
                // The header and the delete-all button are added even when the history list is
                // empty.
                val header = LineHeaderEpoxyModel_()
                        .id("collection_header_id")
                        .headerName(R.string.msg_search_history_header)
                header.addTo(this)
                // Each history row has two listeners: tapping the row re-runs it like a search
                // result, and tapping delete removes only that entry.
                data.result.forEach { searchModel ->
                    SearchHistoryItemModel_()
                            .id(searchModel.id)
                            .searchModel(searchModel)
                            .itemClickListener { model, _, _, _ ->
                                callback.saveInSearchHistory(model.searchModel())
                                callback.onSearchItemClicked(model.searchModel())
                            }
                            .deleteClickListener { model, _, _, _ ->
                                callback.deleteHistoryItem(model.searchModel())
                            }
                            .addTo(this)
                }
                LineButtonEpoxyModel_()
                        .id("delete_all_history")
                        .buttonText(R.string.msg_search_delete_history)
                        .clickListener {
                            // Clears all history through the callback; the list changes only when
                            // a new state is pushed to the controller.
                            _, _, _, _ -> callback.deleteAllHistory()
                        }
                        .addTo(this)
            }

            is SearchScreenState.Loading -> EpoxyStateProgress_()
                    .id("progress_state_id")
                    .addTo(this)
        }

    }

}
