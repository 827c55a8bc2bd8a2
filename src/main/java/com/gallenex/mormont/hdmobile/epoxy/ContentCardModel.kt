/*
 * Epoxy model that shows one video list item as a grid card. Epoxy calls ContentHolder.bindView
 * once per inflated view to cache its child views, then calls bind each time the model is
 * attached. bind loads the poster with Glide, rounds the image corners, fills in title and
 * description, and wires the click listener. Both videoListItem and clickListener are lateinit, so
 * they must be set before bind runs.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.content.Context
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
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem

@EpoxyModelClass(layout = R.layout.item_content_card_grid)
abstract class ContentCardModel : EpoxyModelWithHolder<ContentCardModel.ContentHolder>() {
  @EpoxyAttribute lateinit var videoListItem: VideoListItem

  @EpoxyAttribute lateinit var clickListener: View.OnClickListener

  /**
   * Looks the views up once per inflated layout so that bind, which runs on every recycle, does no
   * findViewById calls.
   */
  class ContentHolder : EpoxyHolder() {
    lateinit var contentImage: ShapeableImageView
    lateinit var contentName: TextView
    lateinit var contentDescription: TextView
    lateinit var rootView: ConstraintLayout

    override fun bindView(itemView: View) {
      contentImage = itemView.findViewById(R.id.contentImage)
      contentName = itemView.findViewById(R.id.contentTitle)
      contentDescription = itemView.findViewById(R.id.description)
      rootView = itemView.findViewById(R.id.root)
    }
  }

  override fun bind(holder: ContentHolder) {
    val context: Context = holder.contentImage.context
    // A single flat primary-colour drawable serves as placeholder, error and fallback image, so a
    // loading, failed or null poster all show the same colour block.
    val primaryColor = ContextCompat.getColor(context, R.color.primaryColor)
    val drawable = ColorDrawable(primaryColor)
    // RGB_565 uses 2 bytes per pixel instead of 4, so a 300x450 poster takes about 270 KB instead
    // of 540 KB. centerInside scales the image down to fit without cropping.
    Glide.with(context).load(videoListItem.posterImage)
        .transition(DrawableTransitionOptions.withCrossFade(200))
        .apply(
            RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                .placeholder(drawable)
                .error(drawable)
                .fallback(drawable)
                .centerInside())
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(holder.contentImage)
        // Rebuilding from the current shape model changes only the corners and keeps its other
        // settings. The float radius is in pixels.
        holder.contentImage.shapeAppearanceModel = holder.contentImage.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED , 6.0f)
            .build()

    holder.contentName.text = videoListItem.title
    holder.contentDescription.text = videoListItem.description
    holder.rootView.addFeedbackTouchEvent()
    // Reassigned on every bind, so a recycled view never keeps the previous item's listener.
    holder.rootView.setOnClickListener(clickListener)
  }
}
