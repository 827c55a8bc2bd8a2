/*
 * Merges the installed app's version with the latest update record from the server into one value.
 * createUpdateMeta copies every server field unchanged and decides availability by comparing build
 * numbers alone.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

import com.gallenex.mormont.hdmobile.feat.network.model.response.UpdateResponse

data class UpdateMeta(
    val isUpdateAvailable: Boolean,
    val currentVersion: String,
    val currentBuildVersion: Int,
    val buildVersion: Int,
    val changelog: String,
    val importanceLevel: Int,
    val name: String,
    val semanticVersion: String,
    val url: String,
) {
    companion object {
        fun createUpdateMeta(
            current: VersionInfo,
            update: UpdateResponse,
        ): UpdateMeta {
            // An update is available only when the server build is strictly higher. For example,
            // installed build 18 against server build 18 gives false, and against 19 gives true.
            // Version name strings play no part in the comparison.
            return UpdateMeta(
                isUpdateAvailable = current.build < update.buildVersion,
                currentVersion = current.versionName,
                currentBuildVersion = current.build,
                buildVersion = update.buildVersion,
                changelog = update.changelog,
                importanceLevel = update.importanceLevel,
                name = update.name,
                semanticVersion = update.semanticVersion,
                url = update.url,
            )
        }
    }
}
