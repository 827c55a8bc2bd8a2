/*
 * Renders a category heading row: bind puts the category's title into one text view and attaches
 * the given listener to the see-all text view. Both attributes must be set before bind, because
 * reading an unset lateinit throws.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.shared.model.CategoryItem

@EpoxyModelClass(layout = R.layout.item_category_header)
abstract class CategoryHeaderModel : EpoxyModelWithHolder<CategoryHeaderModel.CategoryHeaderHolder>() {
    @EpoxyAttribute
    lateinit var categoryItem: CategoryItem

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: CategoryHeaderHolder) {
        super.bind(holder)
        holder.categoryName.setText(categoryItem.title)
        // Setting the listener on each bind replaces the one left by an earlier model on a
        // recycled view.
        holder.seeAllButton.setOnClickListener(clickListener)
    }

    class CategoryHeaderHolder : EpoxyHolder() {
        lateinit var categoryName: TextView
        lateinit var seeAllButton: TextView

        override fun bindView(itemView: View) {
            categoryName = itemView.findViewById(R.id.categoryName)
            seeAllButton = itemView.findViewById(R.id.seeAllButton)
        }
    }
}
