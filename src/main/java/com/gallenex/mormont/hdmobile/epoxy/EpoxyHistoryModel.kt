/*
 * Binds one watch-history row in an Epoxy list. HistoryHolder looks up the row's views once per
 * inflated view in bindView, and bind fills them from historyModel each time the row is used or
 * reused. Epoxy calls bindView before bind, so the holder's lateinit views are ready when bind
 * reads them. The poster loads through Glide, the title and description are set as text, the
 * watched percentage drives the progress bar, and the root container gets touch feedback and
 * listeners.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel

/**
 * The layout must contain the five ids that HistoryHolder.bindView looks up.
 */
@EpoxyModelClass(layout = R.layout.item_history)
abstract class EpoxyHistoryModel : EpoxyModelWithHolder<EpoxyHistoryModel.HistoryHolder>() {

    /**
     * Unlike the two listeners, this attribute is read in bind without an isInitialized check, so
     * it must be set before the model is bound.
     */
    @EpoxyAttribute
    lateinit var historyModel: HistoryItemModel

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var longClickListener: View.OnLongClickListener

    override fun bind(holder: HistoryHolder) {
        val context = holder.contentImage.context
        // One ColorDrawable serves as the placeholder, error and fallback image, so a loading,
        // failed or null poster all show the primary color.
        val drawable = ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor))
        // Small progress values are shown as a minimal bar
        val progress = historyModel.watchedPercent.toInt().let { if (it < 5) 3 else it }

        // The request targets the holder's image view, so a recycled row's new load takes the
        // place of the earlier one for that view.
        Glide.with(context)
                .load(historyModel.poster)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565).placeholder(drawable).error(drawable).fallback(drawable).centerInside())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentImage)

        holder.contentTitle.text = historyModel.title
        holder.contentDescription.text = historyModel.description
        // toInt truncates the percentage, so 4.9 becomes 4 and is then shown as 3, while 5.0 stays
        // 5. No upper bound is applied here.
        holder.progress.progress = progress

        holder.rootView.addFeedbackTouchEvent()
        // Both listeners are optional attributes; the isInitialized checks keep bind from throwing
        // when a caller never set one, and a recycled row then loses the earlier one.
        holder.rootView.setOnClickListener(if (::clickListener.isInitialized) clickListener else null)
        holder.rootView.setOnLongClickListener(if (::longClickListener.isInitialized) longClickListener else null)
    }

    /**
     * Caches view lookups so that bind does not call findViewById on every rebind.
     */
    class HistoryHolder : EpoxyHolder() {
        lateinit var contentImage: ImageView
        lateinit var contentTitle: TextView
        lateinit var contentDescription: TextView
        lateinit var progress: ProgressBar
        lateinit var rootView: ConstraintLayout

        override fun bindView(itemView: View) {
            contentImage = itemView.findViewById(R.id.contentImage)
            contentTitle = itemView.findViewById(R.id.title)
            contentDescription = itemView.findViewById(R.id.secondaryTitle)
            progress = itemView.findViewById(R.id.progress_horizontal)
            rootView = itemView.findViewById(R.id.rootHistoryContainer)
        }
    }
}
