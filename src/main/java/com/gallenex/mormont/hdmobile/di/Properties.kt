/*
 * Provides Koin property values by key; getProperties returns the production set, which currently
 * matches the debug set.
 */
package com.gallenex.mormont.hdmobile.di

fun getProperties(): Map<String, String> = getProdProperties()

fun getProdProperties(): Map<String, String> = mapOf(
    API_BASE_ENDPOINT_PROPERTY to "https://api-base.example/"
)

fun getDebugProperties(): Map<String, String> = mapOf(
    API_BASE_ENDPOINT_PROPERTY to "https://api-base.example/"
)

const val API_BASE_ENDPOINT_PROPERTY = "api_base_endpoint"
