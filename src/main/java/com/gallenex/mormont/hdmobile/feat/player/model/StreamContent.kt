/*
 * Bundles the streams for a chosen season or episode with its title, artwork URL and optional
 * position and duration, and makes the whole thing Parcelable. The list is written as a count
 * followed by each Stream's own parcel data. Each optional Long is written as a 1/0 presence flag,
 * followed by the value only when it is present. The constructor reads everything back in the same
 * order, so any change to the fields must be made on both sides.
 */
package com.gallenex.mormont.hdmobile.feat.player.model

import android.os.Parcel
import android.os.Parcelable
import com.gallenex.mormont.hdmobile.feat.network.model.response.Stream

/**
 * Provides data about selected season/episode stream of [MediaContent.kt]
 */
data class StreamContent(
    val streams: List<Stream>,
    val title: String,
    val videoArtUrl: String,
    var currentPosition: Long? = null,
    var totalDuration: Long? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<Stream>().also { streamList ->
            repeat(parcel.readInt()) { streamList.add((Stream::class.java.getField("CREATOR").get(null) as Parcelable.Creator<Stream>).createFromParcel(parcel)) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(streams.size)
        streams.forEach { stream -> stream.writeToParcel(parcel, 0) }
        parcel.writeString(title)
        parcel.writeString(videoArtUrl)
        // For example, a position of 5000 writes 1 then 5000, while null writes only 0, so the
        // reader must check the flag before reading a long.
        currentPosition?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        totalDuration?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StreamContent> {
        override fun createFromParcel(parcel: Parcel): StreamContent {
            return StreamContent(parcel)
        }

        override fun newArray(size: Int): Array<StreamContent?> {
            return arrayOfNulls(size)
        }
    }
}
