/*
 * Runs an advertiser search, lists the results, marks the selected company on a map, and logs
 * which companies were seen or acted on. After the view is created, the search term and type are
 * chosen from the fragment arguments, or favorites are loaded instead. A location is then
 * requested, and either location callback starts the search, whose LiveData feeds one shared
 * observer that builds the list adapter. The options menu adds a search box: typed text goes to
 * the view model's query channel, and autocomplete matches come back to a dropdown. A picked match
 * either opens a company page or restarts the location-then-search path with a new term. The map
 * toggle, the sort picker and the adapter callbacks all work on the same adapter and map fields.
 */
package com.quabetix.designwizards.ui.main.advertizers

import android.app.SearchManager
import android.location.Location
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.MatchTypes
import com.quabetix.designwizards.common.SearchTypes
import com.quabetix.designwizards.common.appendUrlData
import com.quabetix.designwizards.common.call
import com.quabetix.designwizards.common.openDirectionMap
import com.quabetix.designwizards.common.shareText
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.common.commonpicker.CommonPicker
import com.quabetix.designwizards.common.commonpicker.CommonPickerItem
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.HeadingIcon
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseSearchResult
import com.quabetix.designwizards.data.sources.remote.requestandreponses.SearchResult

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_advertisers.*
import kotlinx.coroutines.launch

/**
 * Acts as the list adapter's item-click and action listener and as the map-ready callback, so
 * results, map markers and row actions all meet in this one fragment.
 */
class AdvertisersFragment : BaseFragment(), AdapterAdvertiserSearchResult.OnAdvertiserItemClickListener,
        OnMapReadyCallback, AdapterAdvertiserSearchResult.OnActionsListener {

    /**
     * Created in onCreateView, so it is ready before onViewCreated and every later callback reads
     * it.
     */
    lateinit var advertisersViewModel: AdvertisersViewModel

    /**
     * Stays null until onCreateOptionsMenu runs, which is why performSearch only touches it
     * through a safe call.
     */
    private var searchView: SearchView? = null
    /**
     * Comes from the arguments or from a picked autocomplete match; a null term is searched as an
     * empty string.
     */
    private var searchTerm: String? = null
    /**
     * Set only by onNewLocationFound; while it is null, performSearch runs the search without
     * coordinates.
     */
    private var location: Location? = null
    /**
     * While true, the next onQueryTextChange is swallowed instead of being sent as a query, so
     * text set by code does not start an autocomplete lookup.
     */
    private var isAutoCompleteItemSelected = false
    /**
     * Null until onMapReady fires, so each map use checks it first.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Replaced by a new instance on each successful, non-empty result; an empty result leaves the
     * previous adapter in place.
     */
    private var adapterAdvertiserSearchResult: AdapterAdvertiserSearchResult? = null

    /**
     * The last autocomplete list, so a clicked dropdown text can be matched back to its item.
     */
    private var searchResult: List<AutoCompleteItem>? = null
    private var searchType: Int = SearchTypes.TIGHT
    /**
     * Set only by getFavorites; it picks the flag sent with the company view log, 1 for favorites
     * and 0 otherwise.
     */
    private var isFavorite = false

    /**
     * Both scroll listeners read visible positions from this manager, so it has to be set up
     * before they are attached.
     */
    private lateinit var layoutManager : LinearLayoutManager

    /**
     * LOADING shows the progress dialog, and SUCCESS and ERROR hide it. Only a non-empty SUCCESS
     * swaps in a new adapter.
     */
    private val searchResultObserver = Observer<Result<ResponseSearchResult>> {
        it ?: return@Observer
        when (it.status) {
            Result.Status.LOADING -> {
                MyApp.instance.progressON(activity, "Sending request...")
            }
            Result.Status.SUCCESS -> {
                MyApp.instance.progressOFF()
                val searchResultList = it.data?.results
                if (!searchResultList.isNullOrEmpty()) {

                    // Throws if the view model has no selected location or that location has no
                    // site.
                    val url = advertisersViewModel.getSelectedLocation()!!.site!!
                            .appendUrlData()
                    // The adapter gets the results, the site url, the current visit id and the
                    // favorite ids, so it can mark favorites itself.
                    adapterAdvertiserSearchResult = AdapterAdvertiserSearchResult(
                            searchResultList,
                            url,
                            advertisersViewModel.getVisitData()!!.visitID,
                            advertisersViewModel.getFavoriteIds()
                    )
                    adapterAdvertiserSearchResult!!.onAdvertiserItemClickListener = this@AdvertisersFragment
                    adapterAdvertiserSearchResult!!.onActionsListener = this@AdvertisersFragment
                    // The qualifier is needed because the local searchResultList above shadows the
                    // list view of the same name.
                    this@AdvertisersFragment.searchResultList.adapter = adapterAdvertiserSearchResult!!
                }
            }
            Result.Status.ERROR -> {
                MyApp.instance.progressOFF()
            }
        }
    }

    /**
     * When a scroll settles, selects the topmost visible row, snaps back to it, and moves the map
     * marker to it. The map toggle removes this listener and adds it again.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE){

                // The adapter is null until the first non-empty result, so scrolls before that do
                // nothing.
                recyclerView.adapter?.let {
                    (recyclerView.adapter as AdapterAdvertiserSearchResult).selectItem(layoutManager.findFirstVisibleItemPosition())
                    //job performed once user is now sit idel
                    if (layoutManager.findLastVisibleItemPosition() != adapterAdvertiserSearchResult!!.itemCount - 1) {
                        recyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition())

                    }
                    showOnMap()
                }
            }
        }
    }

    /**
     * Reports every row visible at each scroll stop. It stays attached whether or not the map is
     * shown.
     */
    private val scrollListenerForCompanyLog: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE){

                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                sendCompanyLog(firstVisibleItem, lastVisiblePosition)
            }
        }
    }

    /**
     * Company ids already reported by this fragment instance. A missing key reads as false, so
     * each company is logged at most once.
     */
    private val companySentIds = SparseBooleanArray()

    /**
     * Joins the ids not yet sent with commas. For example, rows 3 to 5 holding companies 10, 11
     * and 12, with 11 already sent, give "10,12". If 12 was the one already sent, the text ends
     * "10,11," and the trailing comma is cut below.
     */
    private fun sendCompanyLog(firstVisibleItem: Int, lastVisiblePosition: Int) {
        var companyIds = ""
        for (i: Int in firstVisibleItem..lastVisiblePosition){

            val companyId = (searchResultList.adapter as AdapterAdvertiserSearchResult).getItemAt(i).company.id

            if(!companySentIds.get(companyId)){
                companySentIds.put(companyId, true)
                companyIds = "$companyIds$companyId${if (i != lastVisiblePosition) "," else ""}"

            }




        }


        // Every visible company was already reported, so no request is made.
        if(companyIds.isEmpty()){
            return
        }

        if(companyIds.endsWith(",")){
            companyIds = companyIds.substring(0, companyIds.lastIndexOf(","))
        }

        // The second argument is 1 when favorites are listed and 0 otherwise; the result is not
        // used.
        if(!isFavorite){
            advertisersViewModel.postCompanyLog(companyIds, 0)
                    .observe(viewLifecycleOwner, Observer {
                        //do nothing
                        //It's background operation. No need to show message errror
                    })
        }else{
            advertisersViewModel.postCompanyLog(companyIds, 1)
                    .observe(viewLifecycleOwner, Observer {
                        //do nothing
                        //It's background operation. No need to show message errror
                    })
        }
    }

    /**
     * Clears every marker, then adds one for the adapter's selected row at its first address and
     * zooms to level 12. With no selection, the map is left empty.
     */
    private fun showOnMap() {
        if (googleMap != null) {
            googleMap!!.clear()


            // The nullable cast lets this run before any adapter exists.
            val searchResultItem = (searchResultList.adapter as AdapterAdvertiserSearchResult?)?.getSelectedItem()

            if (searchResultItem != null) {
                // A first address without coordinates gets no marker.
                if (!searchResultItem.company.addresses.isNullOrEmpty() && searchResultItem.company.addresses!![0].latitude != null
                        && searchResultItem.company.addresses!![0].longitude != null) {
                    val lat = searchResultItem.company.addresses!![0].latitude!!
                    val lng = searchResultItem.company.addresses!![0].longitude!!
                    val latLng = LatLng(lat, lng)
                    googleMap!!.addMarker(MarkerOptions().position(latLng).title(searchResultItem.company.name))
                    googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, and the search box and the sort and
        // map buttons never exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment and built with the factory inherited from BaseFragment.
        advertisersViewModel =
                ViewModelProvider(this, modelFactory).get(AdvertisersViewModel::class.java)

        return inflater.inflate(R.layout.fragment_advertisers, container, false)
    }

    /**
     * The layout manager is set before the scroll listeners that read it, and fillSearchCriteria
     * runs last because it observes on the view lifecycle and starts the search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = activity?.actionBar
        actionBar?.setTitle(" ")

        layoutManager = LinearLayoutManager(context)
        searchResultList.layoutManager = layoutManager

        searchResultList.addOnScrollListener(scrollListener)
        searchResultList.addOnScrollListener(scrollListenerForCompanyLog)

        // Throws if the layout has no map fragment; once the map loads, getMapAsync calls
        // onMapReady.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

        fillSearchCriteria()
    }

    /**
     * Builds the search box, the sort button and the map button from the menu's action view and
     * wires them to the view model and the list.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_dealers_frag, menu)
        val item = menu.findItem(R.id.action_dealer_frag)

        val actionView = item.actionView

        // This searchView id comes from a different module's resources than the other views.
        searchView = actionView!!.findViewById<View>(com.srt.ui.R.id.searchView) as SearchView
        val imgSort = actionView.findViewById<View>(R.id.imgSort) as ImageView
        val imgMap = actionView.findViewById<View>(R.id.imgMap) as ImageView

        val autoCompleteTextView =
                searchView!!.findViewById<View>(R.id.search_src_text) as AutoCompleteTextView
        val context = requireContext()
        val searchManager = ContextCompat.getSystemService(
                context,
                SearchManager::class.java
        )
        // Takes the search configuration from the hosting activity, and throws if the
        // SearchManager service is not available.
        searchView!!.setSearchableInfo(searchManager!!.getSearchableInfo(requireActivity().componentName))

        // Autocomplete results arrive here after a query is sent to queryChannel. A non-empty list
        // fills and opens the dropdown; an empty list or an error clears it.
        advertisersViewModel.searchResult.observe(viewLifecycleOwner,
                { listResult ->
                    when (listResult.status) {
                        Result.Status.SUCCESS -> {
                            MyApp.instance.progressOFF()
                            // Kept so a clicked dropdown text can be mapped back to its item. The
                            // ArrayAdapter is built from this same list.
                            searchResult = listResult.data
                            if (!listResult.data.isNullOrEmpty()) {

                                // Only matchName is shown, so the click handler has to map the
                                // text back to its item.
                                val data = listResult.data.map { autoCompleteItem -> autoCompleteItem.matchName  }

                                val arrayAdapter = ArrayAdapter(
                                        requireContext(),
                                        android.R.layout.simple_list_item_1, data
                                )
                                autoCompleteTextView.setAdapter(arrayAdapter)
                                autoCompleteTextView.showDropDown()

                            } else {
                                autoCompleteTextView.setAdapter(null)
                            }
                        }
                        Result.Status.LOADING -> {
                            MyApp.instance.progressON(activity, "Sending request...")
                        }
                        Result.Status.ERROR -> {
                            MyApp.instance.progressOFF()
                            autoCompleteTextView.setAdapter(null)
                        }
                    }
                })
        // Handles a picked dropdown entry: it either opens a company page or makes the match the
        // new search term, then clears the dropdown and requests a location again.
        autoCompleteTextView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->

            autoCompleteTextView.dismissDropDown()

            val resultList = searchResult
            if (!resultList.isNullOrEmpty()) {
                // The dropdown may have filtered the list as typing went on, so the item is
                // found by the clicked text.
                val selectedItem = resultList.first { it.matchName == parent.getItemAtPosition(position) }

                // The flag is set around setText so the query change it causes is not sent as a
                // new autocomplete query.
                isAutoCompleteItemSelected = true
                autoCompleteTextView.setText(selectedItem.matchName)
                autoCompleteTextView.setSelection(selectedItem.matchName.length)
                isAutoCompleteItemSelected = false

                // Category and multiple-company matches are search terms, anything else opens the company page
                if(selectedItem.matchType != MatchTypes.CATEGORY && selectedItem.matchType != MatchTypes.MULTIPLE_COMPANY){

                    // Company matches open the company page by id. The location request below
                    // still runs after navigating.
                    val bundle = bundleOf("company_id" to selectedItem.id)
                    this.findNavController().navigate(
                            R.id.action_advertisersFragment_to_advertiserScreenFragment,
                            bundle
                    )

                }else {
                    searchTerm = selectedItem.matchName
                    // A picked match always searches TIGHT, whatever type the screen was opened
                    // with.
                    searchType = SearchTypes.TIGHT

                }
                autoCompleteTextView.setAdapter(null)

                advertisersViewModel.data = null

                // The log result is not used.
                advertisersViewModel.postApplicationLog(8).observe(viewLifecycleOwner) {
                    //do nothing
                    //It's background operation. No need to show message errror
                }

                // Restarts the location-then-search path, so performSearch runs again with the new
                // searchTerm.
                requestLocation()
            }
        }


        // Both submitted and typed text go to queryChannel, but only when longer than one
        // character. send runs in a coroutine on lifecycleScope because it is a suspending call.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                lifecycleScope.launch {
                    if (!query.isNullOrEmpty() && query.length > 1) {
                        advertisersViewModel.queryChannel.send(query)
                    }
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // Uses up the flag set by fillSearchCriteria or by the dropdown click, so that one
                // change is skipped.
                if (isAutoCompleteItemSelected) {
                    isAutoCompleteItemSelected = false
                    return false
                }

                lifecycleScope.launch {
                    if (!newText.isNullOrEmpty() && newText.length > 1) {
                        advertisersViewModel.queryChannel.send(newText)
                    }
                }
                return true
            }
        })
        // Expands the search view as if its icon were tapped. clearFocus then drops the focus that
        // expanding gives it.
        searchView!!.findViewById<View>(R.id.search_button).performClick()

        searchView!!.clearFocus()

        // Toggles the map. Showing it selects and scrolls to the first row; hiding it collapses
        // the selection and stops the snapping listener.
        imgMap.setOnClickListener {
            if (map_container.visibility == View.GONE) {
                searchResultList.addOnScrollListener(scrollListener)
                // No adapter yet before results come, or after a search found nothing.
                var adapter = searchResultList.adapter as AdapterAdvertiserSearchResult?
                adapter?.selectItem(0)

                // Posted so the scroll runs after the list's next layout pass.
                searchResultList.post {
                    searchResultList.scrollToPosition(0)
                }

                map_container.visibility = View.VISIBLE
                showOnMap()
            } else {
                searchResultList.removeOnScrollListener(scrollListener)

                //Close the expended items to collapse
                if (searchResultList.adapter != null) {
                    val adapter = searchResultList.adapter as AdapterAdvertiserSearchResult
                    // Passing -1 selects no row, so no row stays expanded.
                    adapter.selectItem(-1)
                }


                map_container.visibility = View.GONE
            }
        }

        imgSort.setOnClickListener {

            // The picker's type ids are the companion constants, which compare uses to pick the
            // sort order.
            CommonPicker.showDialog(
                    childFragmentManager,
                    arrayListOf(
                            CommonPickerItem(FEATURED, "Featured"),
                            CommonPickerItem(CLOSEST, "Closest"),
                            CommonPickerItem(A_Z, "A-Z")
                    ),
                    object : CommonPicker.OnItemPickedListener {
                        override fun onItemPicked(commonPickable: CommonPicker.CommonPickable) {
                            val commonPickerItem: CommonPickerItem = commonPickable as CommonPickerItem
                            compare(commonPickerItem.typeId)
                        }
                    })

        }
    }

    /**
     * Sorts the current adapter's list in place and redraws it; nothing happens before the first
     * result.
     */
    private fun compare(sortingType: Int) {
        if (adapterAdvertiserSearchResult == null) {
            return
        }
        // Positions change with the sort, so the selection and its marker are cleared first.
        adapterAdvertiserSearchResult!!.selectItem(-1)
        if (googleMap != null) {
            googleMap!!.clear()
        }
        val comparator: Comparator<SearchResult?>

        when (sortingType) {
            FEATURED -> {

                // Ascending featuredSortOrder, for example 3 against 1 gives 2, so 1 comes first.
                // Throws if either order is null.
                comparator =  Comparator { o1, o2 ->
                    //get the difference
                    if(o1 != null && o2 != null){
                        o1.featuredSortOrder!! - o2.featuredSortOrder!!
                    }else -1
                }
            }
            CLOSEST -> {
                println("Not given")
                // Ascending by the first address's distance, with a null distance counted as 0.0.
                // For example, 2.5 against 1.0 returns 1, so 1.0 comes first. The elvis operator
                // binds tighter than == and >.
                comparator = Comparator { o1: SearchResult?, o2: SearchResult? ->
                    if (o1 != null &&
                            o2 != null &&
                            !o1.company.addresses.isNullOrEmpty() &&
                            !o2.company.addresses.isNullOrEmpty()
                    ) {
                        if (o1
                                        .company
                                        .addresses!![0]
                                        .distance ?: 0.0 == o2
                                        .company
                                        .addresses!![0]
                                        .distance ?: 0.0
                        ) {
                            0
                        } else if (o1
                                        .company
                                        .addresses!![0]
                                        .distance
                                ?: 0.0 > o2
                                        .company
                                        .addresses!![0]
                                        .distance ?: 0.0
                        ) {
                            1
                        } else {
                            -1
                        }
                    } else {
                        // Companies without an address go last.
                        compareValues(o1?.company?.addresses.isNullOrEmpty(), o2?.company?.addresses.isNullOrEmpty())
                    }
                }

            }
            else -> comparator = Comparator { o1: SearchResult?, o2: SearchResult? ->
                if (o1 != null && o2 != null) {
                    // String.compareTo is case-sensitive, so capitalized names sort before
                    // lowercase ones.
                    o1.company.name!!.compareTo(o2.company.name!!)
                } else {
                    -1
                }
            }
        }
        // Collections.sort is stable, so rows that compare equal keep their current order.
        Collections.sort(adapterAdvertiserSearchResult!!.list, comparator)
        adapterAdvertiserSearchResult!!.notifyDataSetChanged()
    }

    /**
     * The argument keys are checked in this order: get_favorites, headericon,
     * auto_complete_search_term, then sub_category. requireArguments throws if there are none. The
     * flag is set first so the first query-text change is swallowed.
     */
    private fun fillSearchCriteria() {
        isAutoCompleteItemSelected = true

        val arguments = requireArguments()
        if (arguments.containsKey("get_favorites")) {
            this.getFavorites()
            return
        }
        if (arguments.containsKey("headericon")) {
            val headingIcon = arguments.getParcelable<HeadingIcon>("headericon")
            // Throws if the headericon entry is null; a header icon search always uses the
            // STANDARD type.
            searchTerm = headingIcon!!.searchTerm
            searchType = SearchTypes.STANDARD

            advertisersViewModel.postApplicationLog(9).observe(viewLifecycleOwner) {
                //do nothing
                //It's background operation. No need to show message errror
            }

        } else if (arguments.containsKey("auto_complete_search_term")) {
            searchTerm = arguments.getString("auto_complete_search_term")
            searchType = SearchTypes.COMPANY_ONLY
        } else {
            searchTerm = arguments.getString("sub_category")
            searchType = SearchTypes.TIGHT
        }
        requestLocation()
    }

    /**
     * Location updates are cancelled at the first fix, so one request leads to one search.
     */
    override fun onNewLocationFound(location: Location) {
        super.onNewLocationFound(location)
        cancelLocationRequest()
        this.location = location
        performSearch()
    }

    /**
     * A failed location still searches, just without coordinates.
     */
    override fun onFailedLocation() {

        performSearch()
    }

    /**
     * Tries the coordinate search first. If that call returns null, it falls back to the search
     * without coordinates.
     */
    private fun performSearch() {
        val location = location
        if (location != null) { // can be searched by location also
            // The hint changes only when a location is known.
            searchView?.queryHint = "Category Current Location"
            advertisersViewModel.searchDealers(
                    searchTerm ?: "",
                    location.latitude,
                    location.longitude,
                    searchType
            )?.let {
                it.observe(viewLifecycleOwner, searchResultObserver)
                return
            }
        }

        advertisersViewModel
                .searchDealers(searchTerm ?: "", searchType)?.observe(viewLifecycleOwner, searchResultObserver)
    }

    /**
     * Favorites go through the same observer, so they fill the list like any other search.
     */
    private fun getFavorites() {
        isFavorite = true
        advertisersViewModel.getFavorites()?.observe(viewLifecycleOwner, searchResultObserver)
    }

    /**
     * With the map hidden, a tap logs the visit and opens the company page with the whole company
     * object. With the map shown, the tap only selects the row and moves the marker.
     */
    override fun onItemClickListener(position: Int, searchResult: SearchResult) {
        if (map_container.visibility == View.GONE) {

            advertisersViewModel.postCompanyLog(searchResult.company.id.toString(), 2).observe(viewLifecycleOwner) {
                //do nothing
                //It's background operation. No need to show message errror
            }

            val bundle = bundleOf("company" to searchResult.company)
            this.findNavController().navigate(
                    R.id.action_advertisersFragment_to_advertiserScreenFragment,
                    bundle
            )
        } else {
            adapterAdvertiserSearchResult?.selectItem(position)
            showOnMap()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Until this runs, showOnMap and compare skip the map.
        this.googleMap = googleMap
    }

    override fun onPause() {
        super.onPause()
        // Location updates stop when the fragment pauses, even if no fix has come yet.
        cancelLocationRequest()
    }

    /**
     * Only the first address's phone is used. With no addresses or an empty phone, a message is
     * shown instead of a call.
     */
    override fun onCallClick(position: Int, searchResult: SearchResult) {
        val phone = searchResult.company.addresses
        if (!phone.isNullOrEmpty()) {
            val ph = phone[0].phone
            if (!ph.isNullOrEmpty()) {

                advertisersViewModel.postCompanyLog(searchResult.company.id.toString(), 5).observe(
                        viewLifecycleOwner
                ) {
                    //do nothing
                    //It's background operation. No need to show message errror
                }

                context?.call(requireActivity(), ph)
                return
            }
        }
        requireContext().showMessage(R.string.msg_no_phone_number)
    }

    /**
     * Null coordinates and 0.0, 0.0 both count as no location. A company with no addresses gets no
     * message.
     */
    override fun onDirectionClick(position: Int, searchResult: SearchResult) {
        val addresses = searchResult.company.addresses
        if (!addresses.isNullOrEmpty()) {
            if (addresses[0].latitude == null || addresses[0].longitude == null) {
                requireContext().showMessage(R.string.msg_no_location_found)

                return
            } else if (addresses[0].latitude == 0.0 && addresses[0].longitude == 0.0) {
                requireContext().showMessage(R.string.msg_no_location_found)
                return
            }

            advertisersViewModel.postCompanyLog(searchResult.company.id.toString(), 6).observe(
                    viewLifecycleOwner
            ) {
                //do nothing
                //It's background operation. No need to show message errror
            }

            context?.openDirectionMap(
                    addresses[0].latitude!!,
                    addresses[0].longitude!!
            )
        }
    }

    /**
     * Toggles the company in the list returned by getFavoriteIds, changing that list in place. The
     * same list is then saved and handed to the adapter so its favorite marks update.
     */
    override fun onFavoriteClick(position: Int, searchResult: SearchResult) {
        val ids = advertisersViewModel.getFavoriteIds()
        if(ids.contains(searchResult.company.id)) {
            (ids as ArrayList<Int>).remove(searchResult.company.id)
        }else{
            (ids as ArrayList<Int>).add(searchResult.company.id)
        }

        advertisersViewModel.postCompanyLog(searchResult.company.id.toString(), 8).observe(
                viewLifecycleOwner
        ) {
            //do nothing
            //It's background operation. No need to show message errror
        }

        advertisersViewModel.addToFavorites(ids)
        adapterAdvertiserSearchResult?.updateFavoriteList(ids)

    }

    override fun onShareClick(position: Int, searchResult: SearchResult) {
        // Only a non-empty website is shared; otherwise a message is shown.
        val website = searchResult.company.website
        if (!website.isNullOrEmpty()) {
            advertisersViewModel.postCompanyLog(searchResult.company.id.toString(), 7).observe(viewLifecycleOwner) {
                //do nothing
                //It's background operation. No need to show message errror
            }

            context?.shareText(searchResult.company.website)

        }else{
            requireContext().showMessage(R.string.msg_no_website_found)
        }
    }

    /**
     * Type ids of the three sort choices, passed through the picker into compare.
     */
    companion object{
        const val FEATURED = 0
        const val CLOSEST = 1
        const val A_Z = 2
    }
}
