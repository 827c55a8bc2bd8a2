/*
 * Holds the string resource id that HeaderWithLineEpoxyModel shows as its header text.
 */
package com.gallenex.mormont.hdmobile.epoxy

data class HeaderWithLineView(
        var name: Int
)
