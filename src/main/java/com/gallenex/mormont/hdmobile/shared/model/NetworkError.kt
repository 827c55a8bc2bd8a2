/*
 * BaseState case wrapping an optional NetworkError value that may be null.
 */
package com.gallenex.mormont.hdmobile.shared.model

class NetworkError(val error: NetworkError?) : BaseState()
