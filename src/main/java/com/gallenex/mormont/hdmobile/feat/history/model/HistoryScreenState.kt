/*
 * History screen states: a list of items, or the empty-history case.
 */
package com.gallenex.mormont.hdmobile.feat.history.model

sealed class HistoryScreenState {
    class HistoryResultList(val result: List<HistoryItemModel>) : HistoryScreenState()
    object EmptyHistoryList : HistoryScreenState()
}
