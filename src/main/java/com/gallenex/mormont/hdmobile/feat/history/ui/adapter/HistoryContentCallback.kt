/*
 * Receives the history item that was tapped or long-pressed in the list built by
 * EpoxyHistoryController.
 */
package com.gallenex.mormont.hdmobile.feat.history.ui.adapter

import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel

interface HistoryContentCallback{
    fun onHistoryItemClicked(model: HistoryItemModel)
    fun onHistoryLongClicked(model: HistoryItemModel)
}
