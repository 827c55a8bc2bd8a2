package com.gallenex.mormont.hdmobile.media.library

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

/**
 * Source lifecycle states run in increasing order from created through initialized; error is a
 * separate terminal value.
 */
const val STATE_CREATED = 1
const val STATE_INITIALIZING = 2
const val STATE_INITIALIZED = 3
const val STATE_ERROR = 4

/**
 * A catalogue of videos as [MediaMetadataCompat] items, which must be loaded before it is used.
 */
interface VideoSource : Iterable<MediaMetadataCompat> {

    /**
     * Builds the catalogue; the state moves to [STATE_INITIALIZED] or [STATE_ERROR].
     */
    fun load()

    /**
     * Runs [performAction] once the source is initialised (or failed), at once if it already is;
     * the action receives true when the source is usable.
     */
    fun whenReady(performAction: (Boolean) -> Unit)

    /**
     * Items whose title contains [query], ignoring case.
     */
    fun search(query: String, extras: Bundle): List<MediaMetadataCompat>
}
