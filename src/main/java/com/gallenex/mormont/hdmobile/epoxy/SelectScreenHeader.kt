/*
 * Renders the heading above a selection list, with its text chosen by the SelectListType given to
 * the model. bind maps each of the three enum values to its own string resource. The when is used
 * as an expression, so Kotlin requires it to cover every SelectListType. Adding a new constant
 * therefore fails to compile here until it is given a title.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectListType

@EpoxyModelClass(layout = R.layout.select_screen_header)
abstract class SelectScreenHeader : EpoxyModelWithHolder<SelectScreenHeader.SelectHeaderHolder>() {

    @EpoxyAttribute
    lateinit var selectType: SelectListType

    override fun bind(holder: SelectHeaderHolder) {
        super.bind(holder)

        holder.selectHeader.text = when (selectType) {
            SelectListType.SELECT_DUBBERS -> {
                // The string is resolved through the view's context, so it comes from the
                // resources of the screen showing the header.
                holder.selectHeader.context.getString(R.string.select_dubbers_title)
            }
            SelectListType.SELECT_SEASONS -> {
                holder.selectHeader.context.getString(R.string.select_season_title)
            }
            SelectListType.SELECT_SERIES -> {
                holder.selectHeader.context.getString(R.string.select_series_title)
            }
        }
    }

    class SelectHeaderHolder : EpoxyHolder() {

        lateinit var selectHeader: TextView

        override fun bindView(itemView: View) {
            // The single TextView is looked up once per inflated view and reused on every bind.
            selectHeader = itemView.findViewById(R.id.selectHeaderTitle)
        }
    }
}
