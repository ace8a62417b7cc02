/*
 * Shows one level of a category tree and walks down it. onCreateView obtains the view model, then
 * onViewCreated reads the "category" argument and observes getCategory, showing a progress dialog
 * while the request is loading. A non-empty result fills the list and posts an application log. A
 * tap either reopens this screen one level deeper or moves on to the advertisers screen.
 */
package com.quabetix.designwizards.ui.main.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.data.models.CategoryContent
import com.quabetix.designwizards.data.sources.Result

class CategoryFragment : BaseFragment(), AdapterCategory.OnCategoryItemClickListener {

    private lateinit var categoryViewModel: CategoryViewModel
    /**
     * "Category" marks the top level and is cleared to an empty term before the request.
     */
    var searchTerm: String = "Category"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        categoryViewModel =
            ViewModelProvider(this, modelFactory).get(CategoryViewModel::class.java)
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.listCategory).layoutManager = LinearLayoutManager(
            context
        )
        view.findViewById<RecyclerView>(R.id.listCategory).hasFixedSize()
        // With no arguments the default stays; with arguments but no "category" key the term
        // becomes empty. Both cases ask for the top level.
        arguments?.let {
            searchTerm = it.getString("category", "")
        }
        if(searchTerm == "Category")
            searchTerm = ""
        categoryViewModel.getCategory(searchTerm).observe(viewLifecycleOwner, Observer {
            it?.let { result ->
                when (result.status) {
                    Result.Status.LOADING -> {
                        MyApp.instance.progressON(activity, "Sending request...")
                    }
                    Result.Status.SUCCESS -> {
                        MyApp.instance.progressOFF()
                        // A null or empty list shows a message and leaves any earlier adapter in
                        // place.
                        if(!result.data.isNullOrEmpty()) {
                            val adapterCategory = AdapterCategory(result.data)
                            adapterCategory.onCategoryItemClickListener = this@CategoryFragment
                            view.findViewById<RecyclerView>(R.id.listCategory).adapter = adapterCategory
                            // Log code 6 is sent for the top level (empty term) and 7 for a nested
                            // level. The empty observer makes the returned LiveData run.
                            if (searchTerm.isEmpty())
                                categoryViewModel.postApplicationLog(6).observe(viewLifecycleOwner) {}
                            else
                                categoryViewModel.postApplicationLog(7).observe(viewLifecycleOwner) {}
                        }
                        else
                            context!!.showMessage(R.string.msg_no_category_found)
                    }
                    // An error only hides the progress dialog; no message is shown.
                    Result.Status.ERROR -> {
                        MyApp.instance.progressOFF()
                    }
                }
            }

        })
    }


    override fun onCategoryItemClick(position: Int, categoryContent: CategoryContent) {
        // Type 0 opens this screen again with the item's name as the new "category" argument. Any
        // other type goes to the advertisers screen with the name as "sub_category".
        if (categoryContent.type == 0) {
            findNavController().navigate(
                R.id.action_navigation_category_self,
                Bundle().apply { putString("category", categoryContent.contentName) }
            )

        } else {
            findNavController().navigate(
                R.id.action_navigation_category_to_advertisersFragment,
                Bundle().apply { putString("sub_category", categoryContent.contentName) }
            )

        }
    }


}
