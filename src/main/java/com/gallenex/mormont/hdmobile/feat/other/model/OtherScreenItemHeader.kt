/*
 * Section header holding a string id and an Int name value.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

data class OtherScreenItemHeader(
    val headerId: String,
    val headerName: Int
)
