/*
 * Shows the about-us header row; the model has no attributes and its bind sets nothing.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R

@EpoxyModelClass(layout = R.layout.item_about_us_header)
abstract class AboutUsHeaderEpoxyModel : EpoxyModelWithHolder<AboutUsHeaderEpoxyModel.HeaderHolder>() {
    override fun bind(holder: HeaderHolder) {
    }

    /**
     * Finds the logo view once when the holder's view is created; bind leaves it as the layout
     * defines it.
     */
    class HeaderHolder : EpoxyHolder() {
        lateinit var logo: ImageView

        override fun bindView(itemView: View) {
            logo = itemView.findViewById(R.id.logo)
        }
    }
}
