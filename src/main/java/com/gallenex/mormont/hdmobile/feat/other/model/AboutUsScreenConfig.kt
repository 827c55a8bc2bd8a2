/*
 * Three mutable Boolean switches for About Us screen parts, each defaulting to true.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

data class AboutUsScreenConfig(
    var headerLogo: Boolean = true,
    var contactHeader: Boolean = true,
    var contactBlock: Boolean = true
)
