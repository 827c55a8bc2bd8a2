/*
 * Marker annotation with no members that is dropped at compile time.
 */
package com.gallenex.mormont.hdmobile.media.library

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class State {
}
