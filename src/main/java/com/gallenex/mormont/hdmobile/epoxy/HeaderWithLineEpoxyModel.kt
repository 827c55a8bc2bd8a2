/*
 * Epoxy model for a titled header whose layout includes a divider line. The text comes from the
 * name field of a HeaderWithLineView.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R

@EpoxyModelClass(layout = R.layout.item_other_header)
abstract class HeaderWithLineEpoxyModel : EpoxyModelWithHolder<HeaderWithLineEpoxyModel.HeaderHolder>() {

    @EpoxyAttribute
    lateinit var model: HeaderWithLineView

    override fun bind(holder: HeaderHolder) {
        // The superclass bind is called first, and the header text is set after it.
        super.bind(holder)
        // model.name must be a valid string resource id, because getString is given it directly.
        holder.selectHeader.text = holder.selectHeader.context.getString(model.name)
    }

    class HeaderHolder : EpoxyHolder() {

        lateinit var selectHeader: TextView

        override fun bindView(itemView: View) {
            selectHeader = itemView.findViewById(R.id.selectHeaderTitle)
        }
    }
}
