/*
 * Shows category icons in a RecyclerView, either as a square grid or as a plain list, and filters
 * them by label. searchItem replaces the displayed list by filtering the copy taken at
 * construction. changeListMode flips one flag, which getItemViewType returns for every row.
 * onCreateViewHolder picks the holder type from that flag, and onBindViewHolder hands the row's
 * HeadingIcon to it. Both holders load the icon through Glide and pass clicks to
 * onCategoryItemClickListener.
 */
package com.quabetix.designwizards.ui.main.search

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.getDrawableResourceId
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.data.models.HeadingIcon

class AdapterCategory(

    private var list: List<HeadingIcon>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val GRID_ITEM = 0
        const val LIST_ITEM = 1
    }

    var onCategoryItemClickListener: OnCategoryItemClickListener? = null
    private var isGrid = true
    /**
     * Snapshot of the constructor list. Searches always start from it, so narrowing a search and
     * then widening it brings items back.
     */
    private var originalList = ArrayList<HeadingIcon>()

    init {
        this.originalList = ArrayList<HeadingIcon>(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GRID_ITEM) {
            MyGridCategoryItemHolder(parent)
        } else {
            MyListCategoryItemHolder(parent)
        }

    override fun getItemCount(): Int =
        list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyGridCategoryItemHolder) {
            holder.bind(list[position])
        } else {
            (holder as MyListCategoryItemHolder).bind(list[position])
        }
    }


    /**
     * Every position gets the same type, so switching mode needs the full rebind in changeListMode
     * rather than per-item notifications.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isGrid) GRID_ITEM else LIST_ITEM
    }

    fun changeListMode(isGrid: Boolean) {
        this.isGrid = isGrid
        notifyDataSetChanged()
    }

    /**
     * The label is lowercased before the contains check, but the term is used as given. Items with
     * a null or empty label never match, and an empty term matches every other item.
     */
    fun searchItem(searchTerm: String) {
        val searchedList = mutableListOf<HeadingIcon>()
        for (headingIcon in originalList) {
            if (!headingIcon.label.isNullOrEmpty() && headingIcon.label.lowercase().contains(searchTerm))
                searchedList.add(headingIcon)
        }
        list = searchedList
        notifyDataSetChanged()
    }


    interface OnCategoryItemClickListener {
        fun onItemClick(headingIcon: HeadingIcon)
    }

    inner class MyListCategoryItemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_category_normal)) {
        fun bind(headingIcon: HeadingIcon) {
            itemView.findViewById<TextView>(R.id.txtTitle).text = headingIcon.label

            val drawableId = headingIcon.icon?.getDrawableResourceId()
            Glide.with(itemView.context)
                .load(if (drawableId == 0) R.drawable.default_icon else drawableId)
                .into(itemView.findViewById<ImageView>(R.id.ivNormal))
            // The listener is set on each bind, so a recycled view reports the item it currently
            // shows. A null listener makes the click do nothing.
            itemView.setOnClickListener {
                onCategoryItemClickListener?.onItemClick(headingIcon)
            }
        }

    }

    inner class MyGridCategoryItemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_category_grid)) {
        /**
         * The height is the parent's measured width divided by the span count. For example, a
         * width of 1080 with a span of 3 gives 360 px per cell.
         */
        init {
            // This will keep the grid as square
            itemView.layoutParams.height =
                parent.measuredWidth / itemView.context.resources.getInteger(R.integer.grid_span_count)
        }

        fun bind(headingIcon: HeadingIcon) {
            itemView.findViewById<TextView>(R.id.txtGridTitle).text = headingIcon.label
            // As in list mode, a resource id of 0 loads the default icon.
            val drawableId = headingIcon.icon?.getDrawableResourceId()
            Glide.with(itemView.context).load(if (drawableId == 0) R.drawable.default_icon else drawableId)
                .into(itemView.findViewById<ImageView>(R.id.ivGrid))
            itemView.setOnClickListener {
                onCategoryItemClickListener?.onItemClick(headingIcon)
            }
        }

    }
}
