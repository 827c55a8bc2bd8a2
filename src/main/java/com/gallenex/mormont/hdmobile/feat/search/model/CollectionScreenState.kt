/*
 * Collection screen state: either loading or a loaded list of collections.
 */
package com.gallenex.mormont.hdmobile.feat.search.model

sealed class CollectionScreenState {
    class CollectionLoaded(val model: List<Collection>) : CollectionScreenState()
    object Loading : CollectionScreenState()
}
