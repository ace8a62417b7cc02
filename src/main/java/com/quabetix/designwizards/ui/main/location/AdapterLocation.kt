/*
 * Shows a filterable list of locations and tracks one selected location. Rows are bound from the
 * current list, which searchItem replaces with a filtered copy of the full list kept at
 * construction. A row click stores the selection and redraws every row so the indicator follows
 * it. It then reports the position and location to the listener.
 */
package com.quabetix.designwizards.ui.main.location

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.data.models.Location
import java.util.Locale

class AdapterLocation constructor(list : List<Location>) : RecyclerView.Adapter<AdapterLocation.MyListItemHolder>() {
    private var list: List<Location> = list
    private var selectedLocation: Location? = null

    var onLocationSelectedListener: OnLocationSelectedListener? = null
    /**
     * Copied once at construction, and each search filters this copy rather than the list on
     * screen, so a broader term brings items back.
     */
    private var originalList = ArrayList<Location>(list)

    interface OnLocationSelectedListener {
        fun onLocationSelected(position: Int, location: Location)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterLocation.MyListItemHolder {
        return MyListItemHolder(parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdapterLocation.MyListItemHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class MyListItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_location)) {
        fun bind(location: Location) {
            itemView.findViewById<TextView>(R.id.txtTitle).text = location.name

            // With nothing selected, the indicator's visibility is left untouched; otherwise rows
            // are matched by name, so locations sharing a name all appear selected.
            if (selectedLocation != null) {
                if (location.name == selectedLocation?.name) {
                    itemView.findViewById<ImageView>(R.id.imgSelected).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.imgSelected).visibility = View.INVISIBLE
                }
            }

            itemView.setOnClickListener {
                selectedLocation = location
                notifyDataSetChanged()
                if (onLocationSelectedListener != null) {
                    onLocationSelectedListener!!.onLocationSelected(adapterPosition, location)
                }
            }
        }
    }

    /**
     * Names are lowercased with the default locale but the term is used as given, so "par" matches
     * "Paris"; an empty term keeps every location with a non-empty name.
     */
    fun searchItem(searchTerm: String) {
        val newList = originalList.filter {
            !it.name.isNullOrEmpty() && it.name.lowercase(Locale.getDefault()).contains(searchTerm)
        }

        list = ArrayList(newList)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so it only shows on the next bind; the fragment calls it before
     * attaching the adapter.
     */
    fun setSelectedLocation(location: Location?) {
        this.selectedLocation = location
    }
}
