/*
 * Singleton BaseState for an ongoing load, carrying no data and matched by identity.
 */
package com.gallenex.mormont.hdmobile.shared.model

object Loading : BaseState()
