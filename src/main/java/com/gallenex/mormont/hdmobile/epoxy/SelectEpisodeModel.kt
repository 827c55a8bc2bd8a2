/*
 * Shows one episode title as a clickable Epoxy row. bindView looks up the title view and the row
 * container once per inflated item view. bind fills the title from episodeName and hooks the whole
 * row to clickListener. Both attributes are lateinit, so they must be set before the model is
 * bound.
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

@EpoxyModelClass(layout = R.layout.episode_item)
abstract class SelectEpisodeModel : EpoxyModelWithHolder<SelectEpisodeModel.SelectEpisodeHolder>() {

    @EpoxyAttribute
    lateinit var episodeName: String

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: SelectEpisodeHolder) {
        super.bind(holder)

        holder.selectEpisode.text = episodeName

        holder.rootContainer.addFeedbackTouchEvent()
        // The listener goes on the root container rather than the title, so a tap anywhere in the
        // row counts; setting it again replaces a recycled row's old listener.
        holder.rootContainer.setOnClickListener(clickListener)
    }

    class SelectEpisodeHolder : EpoxyHolder() {

        lateinit var selectEpisode: TextView
        lateinit var rootContainer: View

        override fun bindView(itemView: View) {
            selectEpisode = itemView.findViewById(R.id.episodeTitle)
            rootContainer = itemView.findViewById<ConstraintLayout>(R.id.rootEpisodeContainer)
        }
    }
}
