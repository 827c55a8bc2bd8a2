/*
 * Holds a dubber's id, name, optional language and director's-cut flag, and implements Parcelable
 * by hand so it can be written to and rebuilt from a Parcel.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

import android.os.Parcel
import android.os.Parcelable

data class Dubber(
    val id: String,
    val name: String,
    val language: String?,
    val isDirectorsCut: Boolean
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; id and name are asserted non-null,
     * so a null string there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(language)
        // The Boolean is stored as an Int, 1 for true, and the Parcel constructor treats any
        // nonzero value as true.
        parcel.writeInt(if (isDirectorsCut) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dubber> {
        override fun createFromParcel(parcel: Parcel): Dubber {
            return Dubber(parcel)
        }

        override fun newArray(size: Int): Array<Dubber?> {
            return arrayOfNulls(size)
        }
    }
}
