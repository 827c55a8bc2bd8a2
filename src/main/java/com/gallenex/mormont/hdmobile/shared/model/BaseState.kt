/*
 * Sealed root of UI states, so its subclasses must live in this package and module.
 */
package com.gallenex.mormont.hdmobile.shared.model

sealed class BaseState
