/*
 * Carries a chosen title between Android components as a Parcelable, and turns it into player
 * content with toMediaContent. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Booleans travel as 1 or 0, and each list travels as a count followed
 * by its elements. CREATOR hands the Parcel constructor to the framework.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

import android.os.Parcel
import android.os.Parcelable
import com.gallenex.mormont.hdmobile.feat.network.model.response.Season
import com.gallenex.mormont.hdmobile.feat.player.model.MediaContent

data class SelectItemModel(
    val title: String,
    val selectType: SelectListType,
    val poster: String,
    val isMovie: Boolean,
    val contentId: String,
    val dubberId: String?,
    val seasonId: String?,
    val isDirectorsCut: Boolean = false,
    val dubbers: List<Dubber> = emptyList(),
    val seasons: List<Season> = emptyList(),
) : Parcelable {

    /**
     * Reads in the same order as writeToParcel, so any change to one must be copied to the other.
     * Each !! throws if a non-null field arrives as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        SelectListType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        mutableListOf<Dubber>().apply {
            val size = parcel.readInt()
            repeat(size) { add(Dubber.CREATOR.createFromParcel(parcel)) }
        },
        mutableListOf<Season>().apply {
            val size = parcel.readInt()
            // Gets Season's static CREATOR by reflection, so Season must expose CREATOR as a
            // public static field.
            repeat(size) { add((Season::class.java.getField("CREATOR").get(null) as Parcelable.Creator<Season>).createFromParcel(parcel)) }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            // The enum is stored by its name. If a constant is renamed, valueOf throws on a parcel
            // that holds the old name.
            writeString(selectType.name)
            writeString(poster)
            writeInt(if (isMovie) 1 else 0)
            writeString(contentId)
            writeString(dubberId)
            writeString(seasonId)
            writeInt(if (isDirectorsCut) 1 else 0)

            // The count tells the reader how many records follow. For two dubbers, 2 is written,
            // then both records.
            writeInt(dubbers.size)
            dubbers.forEach { dubber -> dubber.writeToParcel(this, /* flags = */ 0) }

            writeInt(seasons.size)
            seasons.forEach { season -> season.writeToParcel(this, /* flags = */ 0) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectItemModel> {
            override fun createFromParcel(parcel: Parcel): SelectItemModel {
                return SelectItemModel(parcel)
            }

            override fun newArray(size: Int): Array<SelectItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Keeps only the fields the player needs and drops selectType, isMovie, dubbers and seasons.
 */
fun SelectItemModel.toMediaContent(): MediaContent = MediaContent(
    id = contentId,
    title = title,
    mediaArt = poster,
    dubberId = dubberId,
    seasonId = seasonId,
    isDirectorsCut = isDirectorsCut,
)
