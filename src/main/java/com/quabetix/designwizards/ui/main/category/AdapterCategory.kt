/*
 * Shows a fixed list of CategoryContent as rows of their contentName. A tap passes the row's
 * position and item to the optional listener, and taps are ignored while no listener is set.
 */
package com.quabetix.designwizards.ui.main.category

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.data.models.CategoryContent

class AdapterCategory(private val list: List<CategoryContent>) :
    RecyclerView.Adapter<AdapterCategory.CategoryItemHolder>() {

    /**
     * Set by the host before taps matter; the click lambda reads it at tap time, so setting it
     * after binding still works.
     */
    var onCategoryItemClickListener: OnCategoryItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemHolder {
        return CategoryItemHolder(parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CategoryItemHolder, position: Int) {
        holder.bind(list[position])
    }


    inner class CategoryItemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_catgory)) {
        fun bind(categoryContent: CategoryContent) {
            itemView.findViewById<TextView>(R.id.txtCategoryName).text =
                categoryContent.contentName
            // The position is read when the row is tapped, not when it is bound, so the reported
            // item is the one the row currently shows.
            itemView.setOnClickListener {
                onCategoryItemClickListener?.onCategoryItemClick(
                    adapterPosition,
                    list[adapterPosition]
                )
            }
        }
    }

    interface OnCategoryItemClickListener {
        fun onCategoryItemClick(position: Int, categoryContent: CategoryContent)
    }


}
