/*
 * Shows a map beside a list of nearby addresses, both taken from the fragment arguments. The list
 * and the first marker are set up only once the map has loaded. Scrolling, tapping an item or
 * stopping on an item changes the adapter's selected item, and showOnMap then draws that single
 * selection. Choosing to go to the advertiser screen reorders the addresses and passes the company
 * on through navigation.
 */
package com.quabetix.designwizards.ui.main.advertiserscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.data.models.Address
import com.quabetix.designwizards.data.models.Company

class NearByLocationsFragment : BaseFragment(), OnMapReadyCallback,
  AdapterNearByLocations.OnNearByItemClickListener,
  AdapterNearByLocations.OnNavigateToAdvertiserScreenClickListener {

  /**
   * Null until onMapReady runs, and showOnMap does nothing while it is null.
   */
  private var googleMap: GoogleMap? = null;
  private var adapterNearByLocations: AdapterNearByLocations? = null
  /**
   * This is the same list instance handed to the adapter, so the reordering in
   * onNavigateToAdvertiserClick also changes the adapter's list.
   */
  private var nearbyLocations: ArrayList<Address>? = null
  private var company: Company? = null
  /**
   * Kept as a field so the scroll listener can ask for the first and last visible positions.
   */
  private var layoutManager: LinearLayoutManager? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_near_by_locations, container, false);
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast needs R.id.map to hold a SupportMapFragment in the child fragment manager.
    // getMapAsync calls onMapReady later, not during this call.
    val supportMapFragment: SupportMapFragment =
      childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    supportMapFragment.getMapAsync(this);
    layoutManager = LinearLayoutManager(context)
    requireView().findViewById<RecyclerView>(R.id.listNearByLocations).layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.listNearByLocations).setHasFixedSize(true)
    requireView().findViewById<RecyclerView>(R.id.listNearByLocations).addOnScrollListener(
      scrollListener
    )
  }

  // When scrolling stops, selects the first visible item, snaps to it unless the list
  // end is shown, and shows the selection on the map.
  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)
      // The adapter is attached only in onMapReady when there are addresses, so scrolls before
      // that are ignored.
      if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.adapter != null) {
        (recyclerView.adapter as AdapterNearByLocations).setSelectedItem(layoutManager!!.findFirstVisibleItemPosition())
        // Example: with 10 items where 3 to 6 are visible, 6 is not 9, so item 3 is scrolled fully
        // into view. When item 9 is visible, no snap happens, because the list cannot scroll
        // further.
        if (layoutManager!!.findLastVisibleItemPosition() != adapterNearByLocations!!.itemCount - 1) {
          recyclerView.scrollToPosition(layoutManager!!.findFirstVisibleItemPosition())
        }
        showOnMap()
      }
    }
  }

  private fun showOnMap() {
    if (googleMap != null) {
      // Clearing first keeps only one marker on the map.
      googleMap!!.clear()
      val location = (requireView().findViewById<RecyclerView>(R.id.listNearByLocations).adapter as AdapterNearByLocations).getSelectedItem()
      var latLngLocation = LatLng(location.latitude!!, location.longitude!!)
      googleMap!!.addMarker(
        MarkerOptions().position(latLngLocation).title(location.streetAddress)
      )
      googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngLocation, 12.0f))
    }
  }

  /**
   * The list is filled only here, so it stays empty until the map has loaded. A missing or empty
   * list leaves adapterNearByLocations null.
   */
  override fun onMapReady(gMap: GoogleMap) {
    googleMap = gMap
    arguments?.let {
      if (it.containsKey("nearbyLocations")) {
        nearbyLocations = requireArguments().getParcelableArrayList("nearbyLocations")
        if (nearbyLocations != null && nearbyLocations!!.isNotEmpty()) {
          adapterNearByLocations = AdapterNearByLocations(nearbyLocations!!)
          requireView().findViewById<RecyclerView>(R.id.listNearByLocations).adapter =
            adapterNearByLocations
          adapterNearByLocations!!.onNearByItemClickListener = this
          adapterNearByLocations!!.onNavigateToAdvertiserScreenClickListener = this
          adapterNearByLocations!!.setSelectedItem(0)
          showOnMap()
        }
      }
      if (it.containsKey("company")) {
        // The company is read separately from the addresses, so either key can be absent.
        company = requireArguments().getParcelable<Company>("company")?.copy()
      }
    }

  }

  override fun onNearByItemClickListener(position: Int, address: Address) {
    adapterNearByLocations!!.setSelectedItem(position)
    // A 0,0 or missing coordinate counts as "no location". The selection still changes, but the map
    // keeps its previous marker.
    if (address.latitude == null || address.longitude == null || (address.latitude == 0.0 && address.longitude == 0.0)) {
      requireContext().showMessage(R.string.msg_could_not_find_location)
      return
    }
    showOnMap()
  }

  override fun onNavigateToAdvertiserClick(position: Int) {
    // Example: for [A, B, C] and position 2, the list becomes [C, A, B].
    val locationData = if (nearbyLocations != null) {
      nearbyLocations!![position]
    } else {
      null
    }
    // Move the chosen location to the front of the company's addresses
    nearbyLocations?.remove(locationData)
    nearbyLocations?.add(0, locationData!!)
    company?.apply {
      // The company gets this same list instance. If no company was passed, the bundle carries
      // null.
      addresses = nearbyLocations
    }
    findNavController().navigate(
      R.id.action_nearByLocationsFragment_to_advertiserScreenFragment,
      bundleOf("company" to company)
    )
  }
}
