/*
 * Converts a network dubber into the detail feature's Dubber model, copying all four fields one to
 * one.
 */
@file:JvmName("DubbersResponseKt")

package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.gallenex.mormont.hdmobile.feat.detail.model.Dubber

fun DubbersResponse.mapToDubber(): Dubber {
    return Dubber(
        id = id,
        name = name,
        language = language,
        isDirectorsCut = isDirectorsCut
    )
}
