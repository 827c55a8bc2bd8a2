/*
 * Shows one past search entry in an Epoxy list, with a poster, a title, a row click and a delete
 * button. The Holder finds the four views once for each inflated view. bind then loads the poster
 * through Glide, sets the title and attaches both listeners with their touch feedback. searchModel
 * must be set before bind, but either listener may be left unset.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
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
import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel

@EpoxyModelClass(layout = R.layout.item_search_history)
abstract class SearchHistoryItemModel : EpoxyModelWithHolder<SearchHistoryItemModel.Holder>() {

    @EpoxyAttribute
    lateinit var searchModel: SearchModel

    @EpoxyAttribute
    lateinit var itemClickListener: View.OnClickListener
    @EpoxyAttribute
    lateinit var deleteClickListener: View.OnClickListener

    override fun bind(holder: Holder) {
        val context = holder.contentImage.context
        // One solid drawable in the primary color serves as the placeholder, the error image and
        // the fallback image. This way a loading, failing or null poster all show the same color
        // block.
        val drawable = ColorDrawable(
            ContextCompat.getColor(
                context,
                R.color.primaryColor
            )
        )
        // The request asks for 2-byte RGB_565 pixels instead of 4-byte ARGB_8888 to save memory.
        // It crossfades in over 200 ms and uses centerInside so the image fits without cropping.
        // Nothing is written to the disk cache, so a rebind loads the poster again unless Glide
        // still holds it in memory.
        Glide.with(context)
            .load(searchModel.poster)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .apply(
                RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                    .placeholder(drawable)
                    .error(drawable)
                    .fallback(drawable)
                    .centerInside()
            )
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.contentImage)
        holder.contentTitle.text = searchModel.title
        // Each listener falls back to null when it is unset, which clears any listener a recycled
        // view still carries and avoids reading an uninitialized lateinit.
        holder.rootView.setOnClickListener(if (::itemClickListener.isInitialized) itemClickListener else null)
        holder.deleteButton.setOnClickListener(
            if (::deleteClickListener.isInitialized) deleteClickListener else null
        )
        holder.rootView.addFeedbackTouchEvent()
        holder.deleteButton.addFeedbackTouchEvent()
    }

    class Holder : EpoxyHolder() {
        lateinit var contentImage: ImageView
        lateinit var contentTitle: TextView
        lateinit var deleteButton: ImageButton
        lateinit var rootView: ConstraintLayout
        override fun bindView(itemView: View) {
            contentImage = itemView.findViewById(R.id.contentImage)
            contentTitle = itemView.findViewById(R.id.title)
            deleteButton = itemView.findViewById(R.id.deleteButton)
            rootView = itemView.findViewById(R.id.rootContainer)
        }
    }
}
