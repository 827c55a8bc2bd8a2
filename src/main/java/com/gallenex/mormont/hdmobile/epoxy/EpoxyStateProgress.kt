/*
 * Epoxy model for a loading indicator that has no data and no bound views. The layout draws the
 * progress state on its own.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R

@EpoxyModelClass(layout = R.layout.item_state_progress)
abstract class EpoxyStateProgress : EpoxyModelWithHolder<EpoxyStateProgress.StateProgressHolder>() {

    override fun bind(holder: StateProgressHolder) {
    }

    /**
     * On an even span count the indicator fills the row. On an odd count it uses the superclass
     * span size.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = if (totalSpanCount % 2 != 0) super.getSpanSize(totalSpanCount, position, itemCount) else totalSpanCount

    class StateProgressHolder : EpoxyHolder() {
        override fun bindView(itemView: View) {
        }
    }
}
