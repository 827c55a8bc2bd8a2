/*
 * Holds the data needed to play one movie or series episode, and sends it across components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel is read by position. Android uses CREATOR to rebuild instances.
 * currentPosition and duration are the only mutable fields, and currentPosition starts as
 * ExoPlayer's C.TIME_UNSET.
 */
package com.gallenex.mormont.hdmobile.feat.player.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.C

/**
 * Represents data of movie/serial, which will be used for playback
 */
data class MediaContent(
    val id: String,
    val title: String,
    val mediaArt: String,
    val stream: String? = null,
    val dubberId: String? = null,
    val seasonId: String? = null,
    val episodeId: String? = null,
    val isDirectorsCut: Boolean,
    var currentPosition: Long = C.TIME_UNSET,
    var duration: Long = 0L
) : Parcelable {

    /**
     * The first three fields are non-null, so !! throws if the parcel holds null there. The
     * boolean comes back from the 1/0 int written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(mediaArt)
        parcel.writeString(stream)
        parcel.writeString(dubberId)
        parcel.writeString(seasonId)
        parcel.writeString(episodeId)
        // The flag goes in as an int, 1 for true and 0 for false, and the constructor reads any
        // non-zero value as true.
        parcel.writeInt(if (isDirectorsCut) 1 else 0)
        parcel.writeLong(currentPosition)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaContent> {
        override fun createFromParcel(parcel: Parcel): MediaContent {
            return MediaContent(parcel)
        }

        override fun newArray(size: Int): Array<MediaContent?> {
            return arrayOfNulls(size)
        }
    }
}
