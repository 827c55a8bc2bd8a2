/*
 * Shows Loading until the selection content arrives, then switches to ItemLoaded.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

sealed class SelectScreenState {
    object Loading : SelectScreenState()

    class ItemLoaded(val items: ContentSelectModel) : SelectScreenState()
}
