/*
 * Gson fills one stream entry from the "dash", "hls" and "quality" JSON keys, and @Parcelize makes
 * it Parcelable so it can be passed in Android bundles.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Stream(
    @SerializedName(value = "dash") val dash: String,
    @SerializedName(value = "hls") val hls: String,
    @SerializedName(value = "quality") val quality: String
) : Parcelable
