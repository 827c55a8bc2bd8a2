/*
 * Describes the installed app by version name, build number and package name.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

data class VersionInfo(
    val versionName: String,
    val build: Int,
    val packageName: String,
)
