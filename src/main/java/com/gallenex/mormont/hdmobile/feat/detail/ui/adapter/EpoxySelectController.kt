/*
 * Turns a SelectScreenState into Epoxy list rows. For loaded items, selectListType picks one of
 * three lists: dubbers, seasons, or the episodes of the season whose id equals seasonId. While
 * loading, it shows a single progress row. Any other state builds no rows, so the list is empty.
 * Every row click goes to the callback passed in.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.epoxy.EpoxyStateProgress_
import com.gallenex.mormont.hdmobile.epoxy.SelectDubberModel_
import com.gallenex.mormont.hdmobile.epoxy.SelectEpisodeModel_
import com.gallenex.mormont.hdmobile.epoxy.SelectSeasonModel_
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectListType
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectScreenState

class EpoxySelectController(
    val callback: SelectContentItemCallback
) : TypedEpoxyController<SelectScreenState>() {
    /**
     * Epoxy runs this on each data change and rebuilds the whole list from the given state.
     */
    override fun buildModels(data: SelectScreenState) {
        when(data) {
            is SelectScreenState.ItemLoaded -> {
                when(data.items.selectListType) {
                    SelectListType.SELECT_DUBBERS -> {
                        for (dubber in data.items.dubbers) {
                            // The row id is the dubber id as it is, so duplicate dubber ids would
                            // give duplicate Epoxy ids.
                            SelectDubberModel_()
                                .id(dubber.id)
                                .dubber(dubber)
                                .clickListener { _, _, _, _ ->
                                    callback.dubberItemClick(dubber)
                                }
                                .addTo(this)
                        }
                    }
                    SelectListType.SELECT_SEASONS -> {
                        for (season in data.items.season) {
                            SelectSeasonModel_()
                                .id("season-${season.id}")
                                .seasonName(season.title)
                                .clickListener { _, _, _, _ ->
                                    callback.seasonItemClick(season.id, data.items.season)
                                }
                                .addTo(this)
                        }
                    }
                    SelectListType.SELECT_SERIES -> {
                        // findLast means that if several seasons share the id, the last one wins.
                        // For example, with ids "1", "2", "2" and seasonId "2", the third season
                        // is used. If none matches, activeSeason is null and no episode rows are
                        // added.
                        val activeSeason = data.items.season.findLast { season ->
                            season.id == data.items.seasonId
                        }

                        activeSeason?.let {
                            for (episode in activeSeason.episodes) {
                                SelectEpisodeModel_()
                                    .id("episode-${episode.id}")
                                    .episodeName(episode.title)
                                    .clickListener { _, _, _, _ ->
                                        callback.episodeItemClick(activeSeason.id, episode.id)
                                    }
                                    .addTo(this)
                            }
                        }
                    }
                }
            }
            is SelectScreenState.Loading -> {
                // A fixed id is enough because there is only one progress row per build.
                EpoxyStateProgress_()
                    .id("state_progress_id")
                    .addTo(this)
            }
            else -> {
                /* do nothing */
            }
        }
    }
}
