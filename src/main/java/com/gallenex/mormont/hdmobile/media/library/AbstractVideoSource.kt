package com.gallenex.mormont.hdmobile.media.library

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

/**
 * Base of a [VideoSource]: keeps its [state] and the actions waiting for it to be ready, and
 * searches the items it iterates.
 */
abstract class AbstractVideoSource : VideoSource {

    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    /**
     * Reaching [STATE_INITIALIZED] or [STATE_ERROR] runs, once, every action queued by [whenReady].
     */
    @State
    var state: Int = STATE_CREATED
        set(value) {
            field = value
            if (value == STATE_INITIALIZED || value == STATE_ERROR) {
                // Copied and cleared before the calls, so an action that calls whenReady again
                // runs at once instead of changing the list while it is iterated.
                val listeners = onReadyListeners.toList()
                onReadyListeners.clear()
                listeners.forEach { listener -> listener(value == STATE_INITIALIZED) }
            }
        }

    override fun whenReady(performAction: (Boolean) -> Unit) {
        when (state) {
            STATE_CREATED, STATE_INITIALIZING -> onReadyListeners += performAction
            else -> performAction(state == STATE_INITIALIZED)
        }
    }

    /**
     * Titles are matched case-insensitively as substrings, and items without a title never match;
     * an empty query matches every titled item.
     */
    override fun search(query: String, extras: Bundle): List<MediaMetadataCompat> = filter { item ->
        item.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.contains(query, ignoreCase = true) == true
    }
}
