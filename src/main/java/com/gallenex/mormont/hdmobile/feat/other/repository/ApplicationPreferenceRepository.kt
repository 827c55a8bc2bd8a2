/*
 * Supplies the app's version details and fetches the latest update record from the schema service
 * as a flow.
 */
package com.gallenex.mormont.hdmobile.feat.other.repository

import com.gallenex.mormont.hdmobile.feat.network.model.response.UpdateResponse
import com.gallenex.mormont.hdmobile.feat.network.service.SchemaService
import com.gallenex.mormont.hdmobile.feat.other.model.VersionInfo
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ApplicationPreferenceRepository(
    private val schemaService: SchemaService,
) {

    /**
     * Values are fixed literals in code, not read from the installed package at runtime.
     */
    fun getApplicationVersionInfo() = VersionInfo(
        versionName = "1.1.2",
        build = 18,
        packageName = "com.gallenex.mormont.hdmobile",
    )

    /**
     * The request runs each time the flow is collected, not when this method is called.
     */
    fun getLastUpdate(): Flow<UpdateResponse> = flow {
        val response = schemaService.getLastUpdate()
        // Only a success is emitted. With any other NetworkResponse result, the flow completes
        // without emitting a value.
        if (response is NetworkResponse.Success) {
            emit(
                value = response.body.data
            )
        }
    }

    /**
     * Repeats the literal from getApplicationVersionInfo, so a version change needs editing both
     * places.
     */
    fun getApplicationVersion(): String {
        return "1.1.2"
    }
}
