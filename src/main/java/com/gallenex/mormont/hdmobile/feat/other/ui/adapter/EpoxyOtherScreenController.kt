/*
 * Turns an OtherScreenStructure into a sectioned list. For each item it adds a header model and
 * then one row model per row, in list order. A row tap calls OtherScreenCallback.onItemClick with
 * that row's clickAction.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.epoxy.EpoxySettingHeader_
import com.gallenex.mormont.hdmobile.epoxy.EpoxySettingSimpleItem_
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenStructure

class EpoxyOtherScreenController(
    private val callback: OtherScreenCallback
) : TypedEpoxyController<OtherScreenStructure>() {

    override fun buildModels(data: OtherScreenStructure) {
        // Header and row ids both come from the data, so they should be distinct across the whole
        // list for Epoxy to tell models apart.
        for (screenItem in data.items) {
            EpoxySettingHeader_()
                .id(screenItem.header.headerId)
                .headerName(screenItem.header.headerName)
                .addTo(this)

            // The click reads the action from the clicked model's settingItem, which is the row
            // bound to that model.
            screenItem.rows.forEach { row ->
                EpoxySettingSimpleItem_()
                    .id(row.rowId)
                    .settingItem(row)
                    .clickListener { model, _, _, _ ->
                        callback.onItemClick(model.settingItem.clickAction)
                    }
                    .addTo(this)
            }
        }
    }
}
