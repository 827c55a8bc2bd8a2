/*
 * Shows a text header in an Epoxy list. The Holder finds the title TextView once for each inflated
 * view, and bind sets its text from a string resource id.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R

@EpoxyModelClass
abstract class LineHeaderEpoxyModel : EpoxyModelWithHolder<LineHeaderEpoxyModel.Holder>() {

    @EpoxyAttribute
    var headerName: Int? = null

    override fun bind(holder: Holder) {
        // When headerName is null, the text is not touched, so the view keeps whatever text it
        // already had.
        headerName?.let { holder.header.text = holder.header.context.getString(it) }
    }

    // On grids with an even span count the header takes the whole row
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // For example, a span count of 2 returns 2, a full row, while a span count of 3 defers to
        // the base span size.
        return if (totalSpanCount % 2 != 0) {
            super.getSpanSize(totalSpanCount, position, itemCount)
        } else {
            totalSpanCount
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_line_header
    }

    class Holder : EpoxyHolder() {
        lateinit var header: TextView
        override fun bindView(itemView: View) {
            header = itemView.findViewById(R.id.headerTitle)
        }
    }
}
