/*
 * Shows a single text button in an Epoxy list. The Holder finds the TextView once for each
 * inflated view. bind then fills it with a string resource and a click listener. On grids with an
 * even span count the button fills the whole row.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent

@EpoxyModelClass
abstract class LineButtonEpoxyModel : EpoxyModelWithHolder<LineButtonEpoxyModel.Holder>() {

    @EpoxyAttribute
    var buttonText: Int? = null

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: Holder) {
        // buttonText is a string resource id that is resolved through the view's context. When it
        // is null, the text already on the view is left as it is.
        buttonText?.let { holder.button.text = holder.button.context.getString(it) }
        // The listener falls back to null when it was never set. This clears any listener a
        // recycled view still carries, and it means the lateinit is never read before it is
        // initialized.
        holder.button.setOnClickListener(if (::clickListener.isInitialized) clickListener else null)
        holder.button.addFeedbackTouchEvent()
    }

    // On grids with an even span count the button takes the whole row
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // For example, a span count of 3 defers to the base span size, while a span count of 4
        // returns 4, a full row.
        return if (totalSpanCount % 2 != 0) {
            super.getSpanSize(totalSpanCount, position, itemCount)
        } else {
            totalSpanCount
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_line_button
    }

    class Holder : EpoxyHolder() {
        lateinit var button: TextView
        override fun bindView(itemView: View) {
            button = itemView.findViewById(R.id.buttonText)
        }
    }
}
