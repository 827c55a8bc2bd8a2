/*
 * Holds a network failure as a string code paired with readable message text.
 */
package com.gallenex.mormont.hdmobile.shared.model.error

data class NetworkError(val code: String, val message: String)
