/*
 * Pairs an integer HTTP status code with message text describing the failure.
 */
package com.gallenex.mormont.hdmobile.shared.model.error

data class ServerError(val httpCode: Int, val message: String)
