/*
 * Carries an item id and poster URL as a Parcelable, so both can be passed in a Bundle.
 */
package com.gallenex.mormont.hdmobile.shared.model.navigation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoadDetailForItem(var itemId: String, var posterUrl: String) : Parcelable
