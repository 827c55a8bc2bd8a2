/*
 * Groups a select list's type with the dubbers and seasons it offers, plus a season id that may be
 * null.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

import com.gallenex.mormont.hdmobile.feat.network.model.response.Season

data class ContentSelectModel(
    val selectListType: SelectListType,
    val dubbers: List<Dubber>,
    val season: List<Season>,
    val seasonId: String?
)
