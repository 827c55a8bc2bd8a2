/*
 * Epoxy model for one settings row with a title, a subtitle and a tap action. The holder caches
 * the three views in bindView. bind then asks the OtherScreenItemRow for its title and subtitle
 * strings, resolved against the view's context, and attaches the click listener. Both attributes
 * are lateinit, so each must be set before the model is bound.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemRow

@EpoxyModelClass(layout = R.layout.item_setting_item)
abstract class EpoxySettingSimpleItem : EpoxyModelWithHolder<EpoxySettingSimpleItem.SettingItemHolder>() {

    @EpoxyAttribute
    lateinit var settingItem: OtherScreenItemRow

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: SettingItemHolder) {
        holder.title.text = settingItem.getTitleString(holder.title.context)
        holder.subtitle.text = settingItem.getSubtitleString(holder.subtitle.context)
        // The listener goes on the row's root container, so a tap anywhere on the row triggers it,
        // not only a tap on the text.
        holder.root.setOnClickListener(clickListener)
    }

    class SettingItemHolder : EpoxyHolder() {

        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var root: ViewGroup

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.itemTitle)
            subtitle = itemView.findViewById(R.id.itemSubtitle)
            // The view is looked up as a ConstraintLayout but kept as a ViewGroup, because the
            // click wiring needs no more than that.
            root = itemView.findViewById<ConstraintLayout>(R.id.rootContainer)
        }
    }
}
