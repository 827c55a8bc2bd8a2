/*
 * Actions the collection list reports upward; clicking an item carries its Collection.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui.adapter

import com.gallenex.mormont.hdmobile.feat.search.model.Collection

sealed class CollectionScreenAction {

    class ClickOnCollectionItem(val data: Collection) : CollectionScreenAction()

}
