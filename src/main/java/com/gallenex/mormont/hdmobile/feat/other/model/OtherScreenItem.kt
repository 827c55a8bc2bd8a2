/*
 * Groups one header with its ordered list of rows.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

data class OtherScreenItem(
    val header: OtherScreenItemHeader,
    val rows: List<OtherScreenItemRow>
)
