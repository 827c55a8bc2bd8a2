// Stands in for com.ethanhua:skeleton (not served): placeholder rows in a RecyclerView while its
// content loads.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * [show] puts rows of the placeholder layout in place of the real adapter; [hide] puts the real
 * adapter back.
 */
class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    @LayoutRes private val layoutRes: Int
) {

    fun show() {
        recyclerView.adapter = SkeletonAdapter(layoutRes)
    }

    fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var actualAdapter: RecyclerView.Adapter<*>? = null
        /**
         * Unlike the library's default skeleton layout, 0 here makes inflating fail unless load()
         * is called.
         */
        @LayoutRes
        private var layoutRes = 0

        fun adapter(adapter: RecyclerView.Adapter<*>?) = apply { actualAdapter = adapter }

        fun load(@LayoutRes layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun show() = RecyclerViewSkeletonScreen(recyclerView, actualAdapter, layoutRes).also { it.show() }
    }
}

private class SkeletonAdapter(@LayoutRes private val layoutRes: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = ITEM_COUNT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    companion object {
        const val ITEM_COUNT = 10
    }
}
