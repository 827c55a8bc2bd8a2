package com.gallenex.mormont.hdmobile.feat.detail.model

/**
 * The steps of choosing what to watch, in order. The name is what goes into a Parcel, so renaming
 * a constant breaks reading back state saved before.
 */
enum class SelectListType {
    /**
     * The order of declaration is the order of the steps.
     */
    SELECT_DUBBERS,
    SELECT_SEASONS,
    SELECT_SERIES
}
