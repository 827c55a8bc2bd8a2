/*
 * Renders one dubber choice as a clickable row in an Epoxy list. The generated subclass carries a
 * Dubber and a click listener; Epoxy builds a SelectDubberHolder, whose bindView looks up the
 * row's views once per inflated item. bind then writes the dubber's name and optional language
 * into those views. Both attributes are lateinit, so they must be set before Epoxy binds the
 * model, or bind throws UninitializedPropertyAccessException.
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
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.detail.model.Dubber

@EpoxyModelClass(layout = R.layout.dubber_item)
abstract class SelectDubberModel : EpoxyModelWithHolder<SelectDubberModel.SelectDubberHolder>() {

    @EpoxyAttribute
    lateinit var dubber: Dubber

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: SelectDubberHolder) {
        super.bind(holder)

        // A null language hides the description, so a recycled holder does not keep the text and
        // visibility set by an earlier bind.
        val language = dubber.language
        if (language != null) {
            holder.descriptionDubber.visibly()
            // Only the bottom padding of the name view changes, to 0; left, top and right are read
            // back from the view, so they stay as they are.
            holder.selectDubber.setPadding(holder.selectDubber.paddingLeft, holder.selectDubber.paddingTop, holder.selectDubber.paddingRight, 0)
            holder.descriptionDubber.text = language
        } else {
            holder.descriptionDubber.hide()
        }

        holder.selectDubber.text = dubber.name

        holder.rootContainer.addFeedbackTouchEvent()
        // setOnClickListener replaces any earlier listener, so a recycled row reports clicks only
        // to the model bound last.
        holder.rootContainer.setOnClickListener(clickListener)
    }

    /**
     * Epoxy may reuse a holder for different dubbers, so every bind must rewrite each view it
     * touches.
     */
    class SelectDubberHolder : EpoxyHolder() {

        lateinit var selectDubber: TextView
        lateinit var descriptionDubber: TextView
        lateinit var rootContainer: View

        override fun bindView(itemView: View) {
            selectDubber = itemView.findViewById(R.id.dubberName)
            descriptionDubber = itemView.findViewById(R.id.description)
            // The lookup is typed as ConstraintLayout but stored as a plain View, since only click
            // handling is needed.
            rootContainer = itemView.findViewById<ConstraintLayout>(R.id.rootDubberContainer)
        }
    }
}
