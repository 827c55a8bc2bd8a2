/*
 * Shows one search result in an Epoxy list: a poster, a title, and a description line built from
 * country, genre and year. The Holder caches four views once for each inflated view. bind loads
 * the poster through Glide, using the primary color as placeholder, error and fallback image, then
 * sets both texts and the row click. Both searchModel and clickListener must be set before bind.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.graphics.drawable.ColorDrawable
import android.view.View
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
import com.gallenex.mormont.hdmobile.utils.createStringWithDivider

@EpoxyModelClass(layout = R.layout.item_search)
abstract class SearchItemModel : EpoxyModelWithHolder<SearchItemModel.SearchItemHolder>() {

    @EpoxyAttribute
    lateinit var searchModel: SearchModel

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: SearchItemHolder) {
        val context = holder.contentImage.context
        val drawable = ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor))
        // The poster is decoded as RGB_565 to save memory, crossfades in over 200 ms, is fitted
        // with centerInside and is not written to the disk cache.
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
        // createStringWithDivider receives a bullet separator with a space on each side, followed
        // by the country, genre and year fields.
        holder.contentDescription.text = createStringWithDivider(" \u2022 ", searchModel.country, searchModel.genre, searchModel.year)
        // There is no isInitialized check here, unlike in the history item. If clickListener is
        // unset, Kotlin throws UninitializedPropertyAccessException at this line.
        holder.rootView.setOnClickListener(clickListener)
        holder.rootView.addFeedbackTouchEvent()
    }

    class SearchItemHolder : EpoxyHolder() {
        lateinit var contentImage: ImageView
        lateinit var contentTitle: TextView
        lateinit var contentDescription: TextView
        lateinit var rootView: ConstraintLayout
        override fun bindView(itemView: View) {
            contentImage = itemView.findViewById(R.id.contentImage)
            contentTitle = itemView.findViewById(R.id.title)
            contentDescription = itemView.findViewById(R.id.secondaryTitle)
            rootView = itemView.findViewById(R.id.searchItemRootContainer)
        }
    }
}
