/*
 * Pairs an age rating with its text description, both kept as strings.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

data class AgeLimit(
    val age : String,
    val description: String
)
