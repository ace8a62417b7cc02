/*
 * Shows a bottom sheet with a vertical list, built either from a caller-supplied adapter or from a
 * list of pickable items drawn by the inner adapter. The companion's showDialog overloads set the
 * public fields before show, and onViewCreated reads them once the view exists. A supplied adapter
 * wins over a list, and with neither the sheet dismisses itself. Tapping a row of the built-in
 * adapter closes the sheet and then hands that item to the listener.
 */
package com.quabetix.designwizards.common.commonpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.addGraySeparator
import com.quabetix.designwizards.common.inflate

class CommonPicker : BottomSheetDialogFragment() {
    var list: List<CommonPickable>? = null
    var onItemPickedListener: OnItemPickedListener? = null
    var selectedPos: Int = -1
    var adapter: RecyclerView.Adapter<BaseCommonPickerItemHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_common_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_commonpicker_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_commonpicker_list).addGraySeparator(requireActivity())
        // A supplied adapter takes priority, so list and onItemPickedListener are not used by this
        // class in that case.
        if(adapter != null){
            requireView().findViewById<RecyclerView>(R.id.rv_commonpicker_list).adapter = adapter
        }else if(list != null){
            adapter = CommonPickerAdapter()
            requireView().findViewById<RecyclerView>(R.id.rv_commonpicker_list).adapter = adapter
        }else{
            // With neither an adapter nor a list there is nothing to show, so the sheet closes at
            // once.
            dismiss()
        }
    }

    abstract class BaseCommonPickerItemHolder(view: View): RecyclerView.ViewHolder(view){
        abstract fun bind(item: CommonPickable)
    }

    inner class CommonPickerAdapter: RecyclerView.Adapter<BaseCommonPickerItemHolder>(){
        /**
         * Inner class, so bind can reach dismiss and the picker's listener.
         */
        inner class CommonPickerItemHolder(parent: ViewGroup): BaseCommonPickerItemHolder(parent.inflate(R.layout.listitem_common_picker)){
            override fun bind(item: CommonPickable) {
                with(itemView){
                    findViewById<TextView>(R.id.txt_common_picker_display_text).text = item.displayText()
                    setOnClickListener {
                        // Dismiss runs before the listener, so the listener is called while the
                        // sheet is already closing.
                        dismiss()
                        onItemPickedListener?.onItemPicked(item)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonPickerItemHolder {
            return CommonPickerItemHolder(parent)
        }

        override fun getItemCount(): Int {
            // This adapter is only created when list was non-null, so list must stay non-null
            // while it is attached, or the !! here throws.
            return list!!.size
        }

        override fun onBindViewHolder(holder: BaseCommonPickerItemHolder, position: Int) {
            holder.bind(list!![position])
        }
    }

    abstract class CommonPickable{
        abstract fun displayText(): String
    }

    interface OnItemPickedListener{
        fun onItemPicked(commonPickable: CommonPickable)
    }

    companion object{
        /**
         * Returns the picker so the caller can dismiss it, since rows from a caller's adapter get
         * no click handling from this class.
         */
        fun showDialog(fragmentManager: FragmentManager, adapter: RecyclerView.Adapter<BaseCommonPickerItemHolder>): CommonPicker{
            val picker = CommonPicker()
            picker.adapter = adapter
            picker.show(fragmentManager, "CommonPicker")
            return picker
        }

        /**
         * Sets the list, listener and selectedPos before show, since onViewCreated reads them only
         * after the fragment is shown.
         */
        fun showDialog(fragmentManager: FragmentManager, list: List<CommonPickable>, onItemPickedListener: OnItemPickedListener, selectedPos: Int = -1){
            val picker = CommonPicker()
            picker.list = list
            picker.onItemPickedListener = onItemPickedListener
            picker.selectedPos = selectedPos
            picker.show(fragmentManager, "CommonPicker")
        }
    }
}
