/*
 * Shows a fixed list of People records in a RecyclerView, one listitem_people row each, with name,
 * phone and a one-line address joined from street, city and zip. A tapped row is passed, with its
 * position, to whatever OnPeopleItemClickListener is set.
 */
package com.quabetix.designwizards.ui.main.people

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.data.models.People

class AdapterPeople(private val list: List<People>) : RecyclerView.Adapter<AdapterPeople.CategoryItemHolder>() {

    interface OnPeopleItemClickListener {
        fun onPeopleItemClick(position: Int, people: People)
    }

    /**
     * Left null, row taps do nothing; it must be set before rows are tapped.
     */
    var onPeopleItemClickListener: OnPeopleItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemHolder {
        return CategoryItemHolder(parent)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: CategoryItemHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class CategoryItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_people)) {
        fun bind(people: People) {
            itemView.findViewById<TextView>(R.id.tv_name).text = people.name
            itemView.findViewById<TextView>(R.id.tv_phone_number).text = people.phone

            // Street, city and zip are joined with ", ", and each step falls back to the next part
            // alone when nothing is built yet: "12 Elm St", "Springfield", "12345" gives "12 Elm
            // St, Springfield, 12345".
            var address = people.address

            if (!address.isNullOrEmpty())
                address += ", " + people.city
            else
                address = people.city

            // The zip follows whatever was built so far: with no street address, "Springfield, 12345"
            if (!address.isNullOrEmpty())
                address += ", " + people.zip
            else
                address = people.zip

            itemView.findViewById<TextView>(R.id.tv_address).text = address

            itemView.setOnClickListener {
                // The position is read when the tap happens, so the record handed on is the one
                // bound to the row at that moment.
                onPeopleItemClickListener?.onPeopleItemClick(adapterPosition, list[adapterPosition])
            }
        }
    }
}
