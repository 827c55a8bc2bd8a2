// Stands in for com.ethanhua:skeleton (not served): the entry point of the skeleton screens.
package com.ethanhua.skeleton

import androidx.recyclerview.widget.RecyclerView

object Skeleton {

    /**
     * Only RecyclerView binding here; the library also has bind(View).
     */
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonScreen.Builder(recyclerView)
}
