/*
 * Holds update data: build number, semantic version, changelog, importance level, name and url,
 * matched to JSON keys by property names.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

data class UpdateResponse(
    val buildVersion: Int,
    val changelog: String,
    val importanceLevel: Int,
    val name: String,
    val semanticVersion: String,
    val url: String
)
