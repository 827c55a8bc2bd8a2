package com.gallenex.mormont.hdmobile.feat.network.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This class is used to hold the data of a "Season" object.
 *
 * @param episodes Episodes list
 * @param id Season Id
 * @param title Season title
 */
@Parcelize
data class Season(
    val episodes: List<Episode>,
    val id: String,
    val title: String
) : Parcelable
