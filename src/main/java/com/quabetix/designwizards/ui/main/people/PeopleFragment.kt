/*
 * Lets the user search people by name and call the one tapped. A submitted query goes to
 * PeopleViewModel.findPeople, and one shared observer handles the returned LiveData. That observer
 * drives the progress dialog and installs a new AdapterPeople for each non-empty result, with this
 * fragment as the click listener. Tapping a row starts a call when the person has a phone number.
 */
package com.quabetix.designwizards.ui.main.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.call
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.sources.Result

class PeopleFragment : BaseFragment(), AdapterPeople.OnPeopleItemClickListener {

    private lateinit var peopleViewModel: PeopleViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is created here, before any view callback uses it; modelFactory comes
        // from BaseFragment.
        peopleViewModel = ViewModelProvider(this, modelFactory).get(PeopleViewModel::class.java)

        return inflater.inflate(R.layout.fragment_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The SearchView opens expanded, so the query field is ready without tapping the search
        // icon.
        view.findViewById<SearchView>(R.id.searchPeople).isIconified = false
        view.findViewById<RecyclerView>(R.id.listPeople).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.listPeople).setHasFixedSize(true)

        view.findViewById<SearchView>(R.id.searchPeople).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Only queries of two or more characters are sent, and returning true marks the
                // submit as handled either way.
                if (!query.isNullOrEmpty() && query.length > 1) findPeople(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves typing to the SearchView's default handling, so no search
                // runs until submit.
                return false
            }
        })
    }

    private fun findPeople(qry: String){
        // Each submit observes a fresh LiveData tied to the view's lifecycle, so that observation
        // ends when the view is destroyed.
        peopleViewModel.findPeople(qry).observe(viewLifecycleOwner, observer)
    }

    private val observer = Observer<Result<List<People>>?> { result ->
        result?.let {
            when (result.status) {
                Result.Status.LOADING -> MyApp.getInstance().progressON(activity, "Sending request...")
                Result.Status.SUCCESS -> {
                    MyApp.getInstance().progressOFF()

                    // A null or empty list keeps the previous adapter in place and only shows the
                    // no-results message.
                    if (!result.data.isNullOrEmpty()) {
                        val adapter = AdapterPeople(result.data)
                        adapter.onPeopleItemClickListener = this
                        requireView().findViewById<RecyclerView>(R.id.listPeople).adapter = adapter
                    } else {
                        context?.let { it.showMessage(R.string.msg_no_people_found) }
                    }
                }
                Result.Status.ERROR -> {
                    // An error just closes the progress dialog; nothing is shown to the user.
                    MyApp.getInstance().progressOFF()
                }
            }
        } ?: run {
            context?.let { it.showMessage(R.string.msg_no_people_found) }
        }
    }

    override fun onPeopleItemClick(position: Int, people: People) {
        if (!people.phone.isNullOrEmpty()) {
            context?.let { it.call(activity!!, people.phone) }
        } else {
            context?.let { it.showMessage(R.string.msg_no_phone_number) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The empty observer makes the returned LiveData active, and its result is ignored.
        peopleViewModel.postApplicationLog(0).observe(this, Observer {  })
    }
}
