/*
 * Binds a collection row: bind loads the collection's poster into a rounded image, calls hide on
 * the title view and attaches an optional click listener to the row's root. The holder finds the
 * three views once when its view is created, and bind runs again for each model shown in a
 * recycled view.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.graphics.drawable.ColorDrawable
import android.view.View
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
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.feat.search.model.Collection

@EpoxyModelClass(layout = R.layout.item_list)
abstract class CollectionEpoxyModel : EpoxyModelWithHolder<CollectionEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var model: Collection

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: Holder) {
        val context = holder.contentImage.context
        // One solid drawable in the primary color stands in while the poster loads, when loading
        // fails and when the poster is null.
        val drawable = ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor))
        Glide.with(context)
            .load(model.poster)
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                .placeholder(drawable)
                .error(drawable)
                .fallback(drawable)
                .fitCenter())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder.contentImage)
        // The shape is rebuilt from the current one on every bind, setting all corners to 16-pixel
        // rounded while keeping its other shape settings.
        holder.contentImage.shapeAppearanceModel = holder.contentImage.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 16f)
            .build()
        holder.title.hide()
        // The check is needed because reading an unset lateinit throws. A recycled view bound
        // without a listener loses the one it had before.
        holder.rootView.setOnClickListener(if (::clickListener.isInitialized) clickListener else null)
    }

    class Holder : EpoxyHolder() {
        lateinit var contentImage: ShapeableImageView
        lateinit var title: TextView
        lateinit var rootView: ConstraintLayout
        override fun bindView(itemView: View) {
            contentImage = itemView.findViewById(R.id.contentImage)
            title = itemView.findViewById(R.id.title)
            rootView = itemView.findViewById(R.id.root)
        }
    }
}
