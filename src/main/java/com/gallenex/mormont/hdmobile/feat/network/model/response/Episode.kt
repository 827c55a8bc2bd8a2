/*
 * Episode with id and title that implements Parcelable, so it can travel in a Parcel;
 * writeToParcel and Creator must agree on field order.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class Episode(
    val id: String,
    val title: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode {
            // Reads in write order, id then title; !! throws if either string was written as null.
            return Episode(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Episode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Episode> = Creator()
    }
}
