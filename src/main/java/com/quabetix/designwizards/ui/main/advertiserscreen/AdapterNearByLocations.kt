/*
 * A RecyclerView adapter that shows a list of addresses as cards, highlights one chosen row and
 * passes taps to two optional listeners. onCreateViewHolder inflates a row, onBindViewHolder hands
 * the address at that position to bind, and bind fills the texts, the highlight and both click
 * handlers. The selected position is shared state: setSelectedItem stores it and redraws every
 * row, and getSelectedItem reads the list at it, so a valid position must be set before that read.
 */
package com.quabetix.designwizards.ui.main.advertiserscreen

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.data.models.Address

import java.util.ArrayList

class AdapterNearByLocations(private val list: ArrayList<Address>) :
    RecyclerView.Adapter<AdapterNearByLocations.MyNearByViewHolder>() {

    /**
     * -1 matches no adapter position, so every card stays white until setSelectedItem is called.
     */
    private var selectedItem: Int = -1

    interface OnNavigateToAdvertiserScreenClickListener {
        fun onNavigateToAdvertiserClick(position: Int)
    }

    interface OnNearByItemClickListener {
        fun onNearByItemClickListener(position: Int, address: Address)
    }

    var onNavigateToAdvertiserScreenClickListener: OnNavigateToAdvertiserScreenClickListener? = null
    var onNearByItemClickListener: OnNearByItemClickListener? = null

    inner class MyNearByViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_near_by_location)) {

        fun bind(address: Address) {
            with(itemView) {
                // The highlight follows the position, not the address, so if the list changes, the
                // highlight stays on whatever row now sits at that index.
                if(selectedItem == adapterPosition)
                    itemView.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(Color.LTGRAY)
                else
                    itemView.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(Color.WHITE)
                if (!address.streetAddress.isNullOrEmpty())
                    findViewById<TextView>(R.id.tv_address).text = address.streetAddress
                else
                    findViewById<TextView>(R.id.tv_address).text = ""

                // Example: city "Oslo" and state "NO" give "Oslo,NO" with no space after the
                // comma; a state alone is shown as is, and with neither the field is emptied so a
                // recycled row shows no old text.
                if (!address.city.isNullOrEmpty())
                    findViewById<TextView>(R.id.tv_city).text =
                        if (address.state.isNullOrEmpty()) address.city else address.city + "," + address.state
                else if (!address.state.isNullOrEmpty())
                    findViewById<TextView>(R.id.tv_city).text =
                        address.state
                else
                    findViewById<TextView>(R.id.tv_city).text = ""

                // Fall back to the description when neither street nor city/state is known
                if(findViewById<TextView>(R.id.tv_address).text.isNullOrEmpty() && findViewById<TextView>(R.id.tv_city).text.isNullOrEmpty())
                 findViewById<TextView>(R.id.tv_address).text = address.description

                // Null, zero or negative distances hide the view; 3 shows as "3 " followed by the
                // unit string from resources.
                if (address.distance != null && address.distance!! > 0) {
                    findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_distance).text = address.distance.toString() + " " + context.getString(R.string.all_metric_distance)
                } else {
                    findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
                }

                // The listener field and adapterPosition are read when the tap happens, so a
                // listener set after binding still receives clicks.
                findViewById<ImageView>(R.id.btnGotoAdvertisingScreen).setOnClickListener {
                    onNavigateToAdvertiserScreenClickListener?.onNavigateToAdvertiserClick(
                        adapterPosition
                    )
                }

                // This sets the click handler on the whole row view, because bind runs inside
                // with(itemView).
                setOnClickListener {
                    onNearByItemClickListener?.onNearByItemClickListener(
                        adapterPosition,
                        address
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyNearByViewHolder(parent)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyNearByViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * notifyDataSetChanged rebinds every row, which also clears the highlight on the row that was
     * selected before.
     */
    fun setSelectedItem(position: Int) {
        selectedItem = position
        notifyDataSetChanged()
    }

    /**
     * Calling this while selectedItem is still -1 or past the list end makes ArrayList.get throw.
     */
    fun getSelectedItem(): Address {
        return list[selectedItem]
    }
}
