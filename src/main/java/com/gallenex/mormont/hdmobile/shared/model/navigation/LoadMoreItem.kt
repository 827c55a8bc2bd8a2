/*
 * Parcelable set of a title plus optional type, filter state, genre and collection id; every
 * parameter has a default, so it can be built with no arguments.
 */
package com.gallenex.mormont.hdmobile.shared.model.navigation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoadMoreItem(var loadMoreItemTitle: String = "",
                        var itemType: String? = null,
                        var filterState: String? = null,
                        var genre: String? = null,
                        val collectionId: String? = null) : Parcelable
