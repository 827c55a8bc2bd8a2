/*
 * Provides a small builder that assembles the Other screen: otherScreenBuilder collects header
 * sections, withHeader adds a section and runs a nested block that fills its rows, and addItem
 * creates a row and runs a block of setters on it. Sections and rows keep the order of these
 * calls.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.configurer

import androidx.annotation.StringRes
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItem
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemAction
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemHeader
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemRow
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenStructure
import kotlin.random.Random

fun otherScreenBuilder(lambda: MutableList<OtherScreenItem>.() -> Unit): OtherScreenStructure {
    return OtherScreenStructure(
        items = mutableListOf<OtherScreenItem>().apply(lambda)
    )
}

fun MutableList<OtherScreenItem>.withHeader(
    nameRes: Int,
    lambda: MutableList<OtherScreenItemRow>.() -> Unit
) {
    val rows = mutableListOf<OtherScreenItemRow>()
    val item = OtherScreenItem(
        header = OtherScreenItemHeader(
            headerId = nameRes.toString() + Random(nameRes).nextInt().toString(),
            headerName = nameRes,
        ),
        rows = rows
    )
    add(item)
    rows.lambda()
}

fun MutableList<OtherScreenItemRow>.addItem(
    id: String,
    lambda: OtherScreenItemRow.() -> Unit
) {
    // Every row starts with STUB_ACTION, which stays unless its block calls setAction.
    val item = OtherScreenItemRow(rowId = id, clickAction = OtherScreenItemAction.STUB_ACTION).apply(lambda)
    add(item)
}

fun OtherScreenItemRow.setTitle(@StringRes title: Int) {
    this.titleRes = title
}

fun OtherScreenItemRow.setTitle(title: String) {
    this.title = title
}

fun OtherScreenItemRow.setSubtitle(@StringRes subtitle: Int) {
    this.subtitleRes = subtitle
}

fun OtherScreenItemRow.setSubtitle(@StringRes subtitle: Int, args: List<String>) {
    this.subtitleRes = subtitle
    this.formatSubArgs = args
}

fun OtherScreenItemRow.setSubtitle(subtitle: String) {
    this.subtitle = subtitle
}

fun OtherScreenItemRow.setAction(action: OtherScreenItemAction) {
    this.clickAction = action
}
