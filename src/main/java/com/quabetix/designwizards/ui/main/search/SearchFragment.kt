/*
 * Shows a grid or list of category icons from the home response, a rotating ad image and a search
 * field with autocomplete suggestions, all fed by LiveData from SearchViewModel. The view model is
 * created in onCreateView, so onViewCreated and everything it starts can rely on it. Typed text of
 * two or more characters goes into the view model's queryChannel; the results come back through
 * searchResult, fill the dropdown and are kept in a field so a picked suggestion can be mapped
 * back to its item and routed by match type. Ads reload through mainHandler five seconds after
 * each ad response, and isGrid with adapterCategory tracks the current list mode for the menu
 * toggle.
 */
package com.quabetix.designwizards.ui.main.search

import android.app.SearchManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.GridSpacingItemDecoration
import com.quabetix.designwizards.common.MatchTypes
import com.quabetix.designwizards.common.appendUrlData
import com.quabetix.designwizards.common.getDeviceMetrics
import com.quabetix.designwizards.data.models.Ad
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.HeadingIcon
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseHome
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.coroutines.launch

/**
 * Implements the category click callback so the adapter can route icon taps back to onItemClick.
 */
class SearchFragment : BaseFragment(), AdapterCategory.OnCategoryItemClickListener {

    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException,
     * which is why onViewCreated, refreshAd and onResume can use it freely.
     */
    lateinit var searchViewModel: SearchViewModel
    /**
     * Stays null until a home response arrives with a non-empty icon list.
     */
    private var adapterCategory: AdapterCategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would never be called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping the provider to this fragment gives it its own SearchViewModel instance, built
        // by the factory from BaseFragment.
        searchViewModel = ViewModelProvider(this, modelFactory).get(
            SearchViewModel::class.java
        )
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Grid is the starting mode, matching isGrid's initial true; the span count is read again
        // for the decoration so spacing follows the same column count.
        listCategory!!.layoutManager = GridLayoutManager(
            context,
            resources.getInteger(R.integer.grid_span_count)
        )
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        listCategory!!.addItemDecoration(
            GridSpacingItemDecoration(
                resources.getInteger(R.integer.grid_span_count),
                spacingInPixels,
                true
            )
        )
        // LOADING shows the progress overlay and SUCCESS or ERROR hide it; a list is built only
        // when the response has icons, otherwise listCategory keeps whatever adapter it already
        // had.
        searchViewModel.getHome().observe(viewLifecycleOwner, { resource: Result<ResponseHome?>? ->
            if (resource != null) {
                when (resource.status) {
                    Result.Status.LOADING -> MyApp.instance.progressON(
                        activity,
                        "Sending request..."
                    )
                    Result.Status.SUCCESS -> {
                        MyApp.instance.progressOFF()
                        if (resource.data != null) {
                            if (!resource.data!!.icons.isNullOrEmpty()) {
                                adapterCategory =
                                    AdapterCategory(
                                        resource.data!!.icons
                                    )
                                // The listener is attached before the adapter goes on the list, so
                                // the first visible item is already clickable.
                                adapterCategory!!.onCategoryItemClickListener = this
                                listCategory!!.adapter = adapterCategory
                            }
                        }
                    }
                    Result.Status.ERROR -> MyApp.instance.progressOFF()
                }
            }
        })

        // Starts the ad cycle; it must run after the view model exists and after imgAd is
        // inflated.
        refreshAd()
        initSearchUI()
    }

    /**
     * The main looper makes adRunnable run on the UI thread, where observing LiveData is
     * required.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Reloads the home screen ad; rescheduled by adObserver after each response
    private val adRunnable = Runnable {
        refreshAd()
        Log.d("Ad", "Requesting ad")
    }

    /**
     * On success with data the image URL is the selected location's site, passed through
     * appendUrlData, plus "/Home/Ad/<id>/<width>/", so ad id 7 on a 1080-pixel-wide screen adds
     * "/Home/Ad/7/1080/". Null data hides the image. SUCCESS and ERROR both queue the next reload,
     * while LOADING does not.
     */
    private val adObserver = Observer<Result<Ad?>?> { result ->
        if (result != null) {
            when (result.status) {
                Result.Status.SUCCESS -> {
                    val data = result.data
                    if (data != null) {
                        imgAd!!.visibility = View.VISIBLE
                        Glide.with(context!!)
                            .load(
                                (
                                    searchViewModel.getSelectedLocation()!!.site!!
                                ).appendUrlData() +
                                        String.format(
                                            "/Home/Ad/%s/%s/",
                                            data.id.toString(),
                                            context!!.getDeviceMetrics().widthPixels
                                        )
                            ).into(
                                imgAd!!
                            )
                        imgAd!!.setOnClickListener {
                            // The returned LiveData is observed with an empty block; its result is
                            // not used here.
                            searchViewModel.postCompanyLog(
                                data.companyID.toString(),
                                21
                            )
                                .observe(viewLifecycleOwner) {}
                            // The advertiser screen receives the ad's companyID under the same
                            // "company_id" key used for company suggestions below.
                            val bundle =
                                bundleOf("company_id" to data.companyID)
                            findNavController().navigate(
                                R.id.action_navigation_search_to_advertiserScreenFragment,
                                bundle
                            )
                        }
                    } else {
                        imgAd!!.visibility = View.GONE
                    }
                    // Queued only after a response arrives, so a slow request stretches the
                    // interval rather than overlapping requests.
                    mainHandler.postDelayed(adRunnable, 5000L)
                }
                Result.Status.ERROR -> {
                    mainHandler.postDelayed(adRunnable, 5000L)
                    imgAd!!.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    private fun refreshAd() {
        // Removing any pending reload first keeps at most one adRunnable queued, so calling this
        // again never doubles the five-second polling. Re-adding the same adObserver with the same
        // owner is ignored by LiveData, so observers do not pile up.
        mainHandler.removeCallbacks(adRunnable)
        // The fragment itself is the owner, so this observation lasts until the fragment is
        // destroyed rather than ending with its view.
        searchViewModel.getHomeScreenAd().observe(
            this,
            adObserver
        )
    }

    /**
     * The last successful suggestion list; null before the first success.
     */
    private var searchResult: MutableList<AutoCompleteItem>? = null

    private fun initSearchUI() {
        // Expands the search view so its text field shows without a tap on the icon.
        searchView.setIconified(false)

        val selectedLocation = searchViewModel.getSelectedLocation()
        // With no selected location the search view keeps its default hint.
        if (selectedLocation != null)
            searchView.queryHint = getString(R.string.search_near,selectedLocation.name )
        // The inner text field is looked up by its appcompat id because the dropdown adapter and
        // item clicks are set on it directly.
        val searchAutoComplete: AutoCompleteTextView =
            searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
        val searchManager = ContextCompat.getSystemService(
            context!!,
            SearchManager::class.java
        )
        // Connects the search view to the searchable configuration of the hosting activity.
        searchView.setSearchableInfo(
            searchManager!!.getSearchableInfo(
                activity!!.componentName
            )
        )
        searchViewModel.searchResult.observe(viewLifecycleOwner, { result: Result<List<AutoCompleteItem?>?> ->
            when (result.status) {
                Result.Status.LOADING -> MyApp.instance.progressON(
                    activity, "Sending request..."
                )
                Result.Status.SUCCESS -> {
                    MyApp.instance.progressOFF()
                    // Stored even when empty, so a click after an empty result finds nothing to
                    // navigate to.
                    searchResult =
                        result.data as MutableList<AutoCompleteItem>?
                    if (!result.data.isNullOrEmpty()) {
                        searchAutoComplete.setAdapter(
                            ArrayAdapter(
                                context!!, android.R.layout.simple_list_item_1,
                                result.data!!.map { i -> i!!.matchName }
                            )
                        )
                        // Forces the popup open, since suggestions arrive asynchronously after the
                        // text has already changed.
                        searchAutoComplete.showDropDown()
                    } else {
                        // Clearing the adapter removes stale suggestions from the previous query.
                        searchAutoComplete.setAdapter(null)
                    }
                }
                Result.Status.ERROR -> {
                    MyApp.instance.progressOFF()
                    searchAutoComplete.setAdapter(null)
                }
            }
        })
        searchAutoComplete.onItemClickListener =
            OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                // The dropdown may have filtered the list as typing went on, so the item is found
                // by the clicked text, read before the text is cleared.
                val picked = parent!!.getItemAtPosition(position)
                searchAutoComplete.dismissDropDown()
                searchAutoComplete.setText("")
                // If two suggestions share a matchName, first picks the earlier one, so both route
                // to the same item.
                if (!searchResult.isNullOrEmpty()) {
                    // searchResult holds the list whose matchName values fill the dropdown adapter.
                    val item: AutoCompleteItem = searchResult!!.first { it.matchName == picked }
                    // A category is a sub category, multiple companies a search term, anything else a company
                    when (item.matchType) {
                        MatchTypes.CATEGORY -> {
                            val bundle = bundleOf("sub_category" to item.matchName)
                            findNavController().navigate(
                                R.id.action_navigation_search_to_advertisersFragment,
                                bundle
                            )
                        }
                        MatchTypes.MULTIPLE_COMPANY -> {
                            val bundle =
                                bundleOf("auto_complete_search_term" to item.matchName)
                            findNavController().navigate(
                                R.id.action_navigation_search_to_advertisersFragment,
                                bundle
                            )
                        }
                        else -> {
                            // Companies are identified by id, not by name.
                            val bundle = bundleOf("company_id" to item.id)
                            findNavController().navigate(
                                R.id.action_navigation_search_to_advertiserScreenFragment,
                                bundle
                            )
                        }
                    }
                }
                // Cleared after every pick so the emptied field shows no old suggestions.
                searchAutoComplete.setAdapter(null)
            }
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Channel.send suspends, hence the coroutine; text must have at least two characters,
            // so "a" is dropped and "ab" is sent, and returning true marks the event handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                lifecycleScope.launch {
                    if (!query.isNullOrEmpty() && query.length > 1)
                        searchViewModel.queryChannel.send(query)
                }
                return true;
            }

            // Sends on every qualifying keystroke, so the same text may reach the channel again
            // when it is submitted.
            override fun onQueryTextChange(newText: String?): Boolean {
                lifecycleScope.launch {
                    if (!newText.isNullOrEmpty() && newText.length > 1)
                        searchViewModel.queryChannel.send(newText)
                }
                return true
            }
        })
        // Drops focus after setup so the field is not focused when the screen first shows.
        searchView.clearFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_seach_frag, menu)
    }

    private var isGrid = true

    /**
     * The item id is not checked, so any item of this fragment's menu toggles the layout.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!isGrid) {
            // The icon always shows the mode the next tap switches to: the list icon while in
            // grid, the grid icon while in list.
            item.setIcon(R.drawable.ic_list_black_24dp)
            listCategory!!.layoutManager = GridLayoutManager(
                context,
                resources.getInteger(R.integer.grid_span_count)
            )
            isGrid = true
        } else {
            item.setIcon(R.drawable.ic_grid_black_24dp)
            listCategory!!.layoutManager = LinearLayoutManager(context)
            isGrid = false
        }
        // adapterCategory is null until the first successful home response with icons, so the mode
        // change is skipped until then.
        adapterCategory?.changeListMode(isGrid)
        return true
    }

    /**
     * The icon's searchTerm travels as the title alongside the icon itself.
     */
    override fun onItemClick(headingIcon: HeadingIcon) {
        val bundle = bundleOf("headericon" to headingIcon, "title" to headingIcon.searchTerm)
        findNavController().navigate(
            R.id.action_navigation_search_to_advertisersFragment,
            bundle
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A reload still queued would otherwise keep this fragment referenced after it is gone.
        mainHandler.removeCallbacks(adRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Logs application event 1 on every resume; the returned LiveData is observed with an
        // empty block and its result is not used.
        searchViewModel.postApplicationLog(
            1
        ).observe(this) {}
    }
}
