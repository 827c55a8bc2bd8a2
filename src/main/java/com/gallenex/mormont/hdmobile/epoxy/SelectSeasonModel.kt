/*
 * Shows one season name as a clickable Epoxy row. bindView caches the name view and the row
 * container once per inflated item view. bind sets the text from seasonName and attaches
 * clickListener to the whole row. Both attributes are lateinit, so they must be set before Epoxy
 * binds the model.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent

@EpoxyModelClass(layout = R.layout.season_item)
abstract class SelectSeasonModel : EpoxyModelWithHolder<SelectSeasonModel.SelectSeasonHolder>() {

    @EpoxyAttribute
    lateinit var seasonName: String

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: SelectSeasonHolder) {
        super.bind(holder)

        holder.selectSeason.text = seasonName

        holder.rootContainer.addFeedbackTouchEvent()
        // Setting the listener on every bind replaces the one left by a recycled row, so clicks
        // reach only the current model's handler.
        holder.rootContainer.setOnClickListener(clickListener)
    }

    class SelectSeasonHolder : EpoxyHolder() {

        lateinit var selectSeason: TextView
        lateinit var rootContainer: View

        override fun bindView(itemView: View) {
            selectSeason = itemView.findViewById(R.id.seasonName)
            rootContainer = itemView.findViewById<ConstraintLayout>(R.id.rootSeasonContainer)
        }
    }
}
