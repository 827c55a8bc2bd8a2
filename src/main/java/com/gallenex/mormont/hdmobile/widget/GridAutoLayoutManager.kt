package com.gallenex.mormont.hdmobile.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose column count is recomputed on every layout as the width inside the padding divided
 * by [columnWidth], with at least one column. Before the first measure the width is 0 and the
 * count is left as it is.
 */
class GridAutoLayoutManager(context: Context, private val columnWidth: Int) :
    GridLayoutManager(context, 1) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val totalSpace = width - paddingLeft - paddingRight
        // E.g. 1080 px inside the padding and a columnWidth of 300 give 3 columns; columnWidth
        // must be above 0.
        if (totalSpace > 0) spanCount = maxOf(1, totalSpace / columnWidth)
        super.onLayoutChildren(recycler, state)
    }
}
