/*
 * Epoxy model for a settings section header that shows one string resource. The holder looks up
 * the title TextView once in bindView, and bind later writes the resolved text into it. On a grid
 * with an even number of spans the header takes the whole row.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R

@EpoxyModelClass(layout = R.layout.item_setting_header)
abstract class EpoxySettingHeader : EpoxyModelWithHolder<EpoxySettingHeader.SettingHeaderHolder>() {

    @EpoxyAttribute
    var headerName: Int? = null

    override fun bind(holder: SettingHeaderHolder) {
        // When headerName is null the TextView keeps whatever text it already holds.
        headerName?.let {
            holder.header.text = holder.header.context.getString(it)
        }
    }

    /**
     * With 4 spans the header takes all 4; with 3 spans the choice is left to the superclass
     * getSpanSize.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = if (totalSpanCount % 2 != 0) super.getSpanSize(totalSpanCount, position, itemCount) else totalSpanCount

    class SettingHeaderHolder : EpoxyHolder() {

        lateinit var header: TextView

        override fun bindView(itemView: View) {
            header = itemView.findViewById(R.id.headerTitle)
        }
    }
}
