/*
 * BaseState case wrapping an optional ServerError value that may be null.
 */
package com.gallenex.mormont.hdmobile.shared.model

class ServerError(val error: ServerError?) : BaseState()
