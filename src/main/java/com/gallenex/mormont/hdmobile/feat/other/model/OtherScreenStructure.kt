/*
 * Wraps the list of OtherScreenItem entries a screen is built from.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

data class OtherScreenStructure(
    val items: List<OtherScreenItem>
)
