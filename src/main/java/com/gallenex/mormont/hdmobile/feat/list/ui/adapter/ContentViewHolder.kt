/*
 * Shows one video card in the grid and opens its detail screen on tap. create inflates the card
 * layout, and bind stores the item and fills in the poster, title and description. The click
 * listener, set once at construction, reads the stored item when tapped, so it navigates with the
 * most recently bound item and passes its id and poster image.
 */
package com.gallenex.mormont.hdmobile.feat.list.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.shape.CornerFamily
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.list.ui.ContentListFragmentDirections
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_content_card_grid.view.*

class ContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private val context = containerView.context

    // One drawable per holder, shown while the poster loads, when the load fails and when the
    // poster URL is null.
    private val placeholder =
        ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor))
    private var videoItem: VideoListItem? = null

    init {
        containerView.root.setOnClickListener {
            // Until the first non-null bind the stored item is null, so a tap does nothing.
            videoItem?.let { item ->
                val action = ContentListFragmentDirections.actionContentListFragmentToContentDetailFragment(
                        item.id,
                        item.posterImage
                )
                containerView.root.findNavController().navigate(action)
            }
        }
    }

    fun bind(videoListItem: VideoListItem?) {
        // A null argument changes nothing, so the holder keeps the item and the views from its
        // previous bind.
        videoListItem?.let {
            videoItem = it

            // RGB_565 decodes at two bytes per pixel instead of four, and loading into the same
            // view makes Glide drop the request left over from this holder's previous bind.
            Glide
                .with(context)
                .load(it.posterImage)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .apply(
                        RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .fallback(placeholder)
                                .centerInside()
                )

                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(containerView.contentImage)

            // Rebuilt from the view's current shape so its other shape settings are kept, with
            // every corner rounded by 6 pixels.
            containerView.contentImage.shapeAppearanceModel = containerView.contentImage.shapeAppearanceModel
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 6f)
                    .build()

            containerView.contentTitle.text = it.title
            containerView.description.text = it.description
        }
    }

    companion object {
        fun create(parent: ViewGroup): ContentViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_content_card_grid, parent, false)
            return ContentViewHolder(view)
        }
    }
}
