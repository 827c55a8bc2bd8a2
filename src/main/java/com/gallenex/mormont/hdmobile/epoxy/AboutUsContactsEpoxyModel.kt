/*
 * Wires five text views of the contacts layout to click listeners supplied through the Epoxy
 * model. The holder looks up the views once when its view is created, and bind then attaches each
 * listener and calls addFeedbackTouchEvent on each view every time the model is bound.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent

@EpoxyModelClass(layout = R.layout.item_about_us_contacts)
abstract class AboutUsContactsEpoxyModel : EpoxyModelWithHolder<AboutUsContactsEpoxyModel.ContactHolder>() {

    /**
     * Each of these listeners must be set before bind runs, since reading an unset lateinit
     * property throws.
     */
    @EpoxyAttribute
    lateinit var tgClickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var movilyClickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var siteClickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var vkClickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var fourPdaClickListener: View.OnClickListener

    /**
     * Listeners are set on every bind, so a recycled view ends up with the listeners of the model
     * now bound to it rather than those of an earlier one.
     */
    override fun bind(holder: ContactHolder) {
        holder.telegram.setOnClickListener(tgClickListener)
        holder.vk.setOnClickListener(vkClickListener)
        holder.site.setOnClickListener(siteClickListener)
        holder.fourPda.setOnClickListener(fourPdaClickListener)
        holder.movilyTv.setOnClickListener(movilyClickListener)
        holder.telegram.addFeedbackTouchEvent()
        holder.vk.addFeedbackTouchEvent()
        holder.site.addFeedbackTouchEvent()
        holder.fourPda.addFeedbackTouchEvent()
        holder.movilyTv.addFeedbackTouchEvent()
    }

    /**
     * Keeps the five views found in the row layout so bind can reach them without searching the
     * view tree again.
     */
    class ContactHolder : EpoxyHolder() {
        lateinit var telegram: AppCompatTextView
        lateinit var site: AppCompatTextView
        lateinit var vk: AppCompatTextView
        lateinit var fourPda: AppCompatTextView
        lateinit var movilyTv: AppCompatTextView

        override fun bindView(itemView: View) {
            telegram = itemView.findViewById(R.id.telegram)
            site = itemView.findViewById(R.id.site)
            vk = itemView.findViewById(R.id.vk)
            fourPda = itemView.findViewById(R.id.fourPda)
            movilyTv = itemView.findViewById(R.id.movily_tv)
        }
    }

}
