/*
 * Epoxy model for an empty-state placeholder with a title and a subtitle, both taken from a
 * StateEmptyModel. bind resolves both resource ids against the view's context. When the model
 * carries extra info, that info is placed into the title's format string.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.shared.model.StateEmptyModel

@EpoxyModelClass(layout = R.layout.item_state_empty)
abstract class EpoxyStateEmpty : EpoxyModelWithHolder<EpoxyStateEmpty.StateEmptyHolder>() {

    /**
     * title and subTitle are passed to getString, so they must return string resource ids.
     */
    @EpoxyAttribute lateinit var stateEmpty: StateEmptyModel

    override fun bind(holder: StateEmptyHolder) {
        holder.title.text = holder.title.context.getString(stateEmpty.title)
        holder.subTitle.text = holder.subTitle.context.getString(stateEmpty.subTitle)
        // When additionalInfo is set, the title is resolved a second time with it as a format
        // argument, and this replaces the plain title set above. The subtitle is never formatted.
        if (stateEmpty.additionalInfo != null) {
            holder.title.text = holder.title.context.getString(stateEmpty.title, stateEmpty.additionalInfo)
        }
    }


    class StateEmptyHolder : EpoxyHolder() {
        lateinit var title: TextView
        lateinit var subTitle: TextView

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.text1)
            subTitle = itemView.findViewById(R.id.text2)
        }
    }
}
