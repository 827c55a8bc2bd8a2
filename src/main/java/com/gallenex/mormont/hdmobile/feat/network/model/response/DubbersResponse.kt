/*
 * Gson-mapped dubber entry with id, name and optional language; mapToDubber copies it into the
 * detail feature's Dubber.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class DubbersResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("language")
    val language: String?,
    @SerializedName("isDirectorsCut")
    val isDirectorsCut: Boolean = false
)
