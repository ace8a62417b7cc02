/*
 * Shows the location list and passes on a chosen location. onViewCreated prepares the list and
 * observes the view model's locations, building a fresh AdapterLocation on each non-empty success
 * with the stored location preselected. The fragment is the adapter's listener. A selection is
 * forwarded to its own onLocationSelectedListener, saved through the view model and logged, and
 * each resume also posts a log.
 */
package com.quabetix.designwizards.ui.main.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.GridSpacingItemDecoration
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.sources.Result

class LocationFragment : BaseFragment(), AdapterLocation.OnLocationSelectedListener {
    private lateinit var locationViewModel: LocationViewModel

    var onLocationSelectedListener: AdapterLocation.OnLocationSelectedListener? = null

    private var adapterLocation: AdapterLocation? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // modelFactory comes from BaseFragment; the view model must exist here because
        // onViewCreated observes it.
        locationViewModel = ViewModelProvider(this, modelFactory).get(LocationViewModel::class.java)
        return inflater.inflate(R.layout.fragment_location, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.listLocations).layoutManager = LinearLayoutManager(context)
        // A single span matches the one-column LinearLayoutManager, with spacing taken from the
        // grid_spacing dimension.
        val spanCount = 1
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        val includeEdge = false
        requireView().findViewById<RecyclerView>(R.id.listLocations).addItemDecoration(
            GridSpacingItemDecoration(
                spanCount, spacing, includeEdge
            )
        )

        locationViewModel.locations
            .observe(viewLifecycleOwner, Observer { result ->
                if (result != null) {
                    // A null result is ignored; LOADING shows a progress indicator that SUCCESS
                    // and ERROR both dismiss, and other statuses do nothing.
                    when (result.status) {
                        Result.Status.LOADING -> {
                            MyApp.getInstance().progressON(activity, "Sending request...")
                        }
                        Result.Status.SUCCESS -> {
                            MyApp.getInstance().progressOFF()
                            result.data?.let {
                                // An empty list leaves any attached adapter in place; otherwise a
                                // new adapter gets the saved selection before attaching, so the
                                // first bind marks it.
                                if (it.isNotEmpty()) {
                                    val locations = ArrayList(it.toCollection(arrayListOf()))
                                    adapterLocation = AdapterLocation(locations)
                                    adapterLocation!!.setSelectedLocation(locationViewModel.getSelectedLocation())
                                    adapterLocation!!.onLocationSelectedListener = this
                                    requireView().findViewById<RecyclerView>(R.id.listLocations).adapter = adapterLocation
                                }
                            }
                        }
                        Result.Status.ERROR -> {
                            MyApp.getInstance().progressOFF()
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * The outer listener hears first, then the choice is saved so the next load preselects it; the
     * log LiveData gets an empty observer.
     */
    override fun onLocationSelected(position: Int, location: Location) {
        onLocationSelectedListener?.onLocationSelected(position, location)
        locationViewModel.saveSelectedLocation(location)

        locationViewModel.postApplicationLog(4)
            .observe(this, Observer { result ->

            })
    }

    override fun onResume() {
        super.onResume()

        // Posts log code 2 each time the fragment resumes.
        locationViewModel.postApplicationLog(2)
            .observe(this, Observer { result ->
            })
    }
}
