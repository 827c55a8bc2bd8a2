/*
 * Receives row clicks from the select list: a dubber, a season id with all seasons, or an episode
 * with its season id.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui.adapter

import com.gallenex.mormont.hdmobile.feat.detail.model.Dubber
import com.gallenex.mormont.hdmobile.feat.network.model.response.Season

interface SelectContentItemCallback {
    fun dubberItemClick(dubber: Dubber)
    fun seasonItemClick(seasonId: String, seasons: List<Season>)
    fun episodeItemClick(seasonId: String, episodeId: String)
}
