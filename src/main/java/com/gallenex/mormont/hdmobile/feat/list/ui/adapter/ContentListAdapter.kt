/*
 * Feeds paged VideoListItem data into a RecyclerView. Each row is a ContentViewHolder filled
 * through bind. The comparator lets paging match rows by id, then compare them with full equality
 * to decide which rows to rebind.
 */
package com.gallenex.mormont.hdmobile.feat.list.ui.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem

class ContentListAdapter : PagingDataAdapter<VideoListItem, RecyclerView.ViewHolder>(ITEM_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a position whose page is not loaded yet, which leaves the row
        // unbound; the cast holds because onCreateViewHolder only creates ContentViewHolder.
        getItem(position)?.let { (holder as ContentViewHolder).bind(it) }
    }

    companion object {
        private val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<VideoListItem>() {
            override fun areItemsTheSame(oldItem: VideoListItem, newItem: VideoListItem): Boolean =
                    oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: VideoListItem, newItem: VideoListItem): Boolean =
                    oldItem == newItem
        }
    }
}
