/*
 * Epoxy model that shows one saved favorite as a row with a poster, a title and a country line.
 * The flow matches the grid card: FavoriteHolder caches its views in bindView, then bind loads the
 * poster, sets the texts and attaches the click listener. Unlike the grid card, it uses a plain
 * ImageView with no corner rounding and skips Glide's disk cache. favoriteModel and clickListener
 * are lateinit and must be assigned before binding.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.content.Context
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
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteModel
import com.gallenex.mormont.hdmobile.utils.createStringWithDivider

@EpoxyModelClass(layout = R.layout.item_favorite)
abstract class EpoxyFavoriteModel : EpoxyModelWithHolder<EpoxyFavoriteModel.FavoriteHolder>() {
  @EpoxyAttribute lateinit var favoriteModel: FavoriteModel

  @EpoxyAttribute lateinit var clickListener: View.OnClickListener

  /**
   * These view ids differ from the grid card's, so the holder only works with the item_favorite
   * layout.
   */
  class FavoriteHolder : EpoxyHolder() {
    lateinit var contentImage: ImageView
    lateinit var contentTitle: TextView
    lateinit var contentDescription: TextView
    lateinit var rootView: ConstraintLayout

    override fun bindView(itemView: View) {
      contentImage = itemView.findViewById(R.id.contentImage)
      contentTitle = itemView.findViewById(R.id.title)
      contentDescription = itemView.findViewById(R.id.secondaryTitle)
      rootView = itemView.findViewById(R.id.rootFavoriteContainer)
    }
  }

  override fun bind(holder: FavoriteHolder) {
    val context: Context = holder.contentImage.context
    val primaryColor = ContextCompat.getColor(context, R.color.primaryColor)
    // The primary-colour drawable stands in while loading, on error, and when the poster is null.
    val drawable = ColorDrawable(primaryColor)
    // With DiskCacheStrategy.NONE, a poster missing from Glide's memory cache is fetched and
    // decoded again rather than read from disk.
    Glide.with(context).load(favoriteModel.poster)
        .transition(DrawableTransitionOptions.withCrossFade(200))
        .apply(
            RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                .placeholder(drawable)
                .error(drawable)
                .fallback(drawable)
                .centerInside())
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(holder.contentImage)

    holder.contentTitle.text = favoriteModel.title
    // Builds the secondary line from the country value, using a spaced bullet as the divider
    // string.
    holder.contentDescription.text = createStringWithDivider(
        " \u2022 ", favoriteModel.country)
    holder.rootView.addFeedbackTouchEvent()
    // Set on every bind so a reused row always dispatches to the current favorite's listener.
    holder.rootView.setOnClickListener(clickListener)
  }
}
