/*
 * Shows one advertiser's details as a vertical list of action rows, using a company passed in the
 * arguments or one fetched by id. onViewCreated picks the source: a parceled company is drawn at
 * once; otherwise it stores an id (or the about-screen id from resources) and starts a location
 * request. onNewLocationFound or onFailedLocation then asks the view model for the company, with
 * or without coordinates, and companyDetailsObserver stores the result in the company field and
 * calls fillCompanyDetails. That method rebuilds mainDetailsList from the field, and most row taps
 * post a company log entry through the view model before acting.
 */
package com.quabetix.designwizards.ui.main.advertiserscreen

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quabetix.designwizards.BuildConfig
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseFragment
import com.quabetix.designwizards.common.ListDialogItem
import com.quabetix.designwizards.common.ResourceTypes
import com.quabetix.designwizards.common.appendUrlData
import com.quabetix.designwizards.common.call
import com.quabetix.designwizards.common.getDeviceMetrics
import com.quabetix.designwizards.common.getHtmlText
import com.quabetix.designwizards.common.openDirectionMap
import com.quabetix.designwizards.common.openEmail
import com.quabetix.designwizards.common.openLink
import com.quabetix.designwizards.common.shareText
import com.quabetix.designwizards.common.showListDialog
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.data.models.Address
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.sources.Result
import java.util.regex.Pattern

/**
 * The location callbacks overridden below come from BaseFragment, which drives them after
 * requestLocation.
 */
class AdvertiserScreenFragment : BaseFragment() {

    lateinit var advertiserScreenFragmentViewModel: AdvertiserScreenFragmentViewModel
     /**
      * Stays null until the arguments or a successful fetch supply it; fillCompanyDetails and
      * updateFavoriteIconAndText read it.
      */
     var company: Company? = null
    /**
     * When this stays null, both location callbacks do nothing, so no fetch runs and the list
     * stays empty.
     */
    private var companyId: Int? = null;
   /**
    * Chooses getAboutCompanyById over getCompanyById and makes the image load from
    * BuildConfig.BASE_URL.
    */
   private var isAboutScreen: Boolean=false
    private var location:Location? = null
    /**
     * Inserted as a literal path segment in the spark image URL.
     */
    private var term = "term"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created with this fragment as owner, so the same view model is returned when the view is
        // recreated.
        advertiserScreenFragmentViewModel =
            ViewModelProvider(this, modelFactory).get(AdvertiserScreenFragmentViewModel::class.java)
        return inflater.inflate(R.layout.fragment_advertiser_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A "company" argument wins and ends the method; otherwise "company_id" is read, and a
        // true "is_about" replaces it with the resource id even when both are given.
        arguments?.also { data ->

            if (data.containsKey("company")) {
                company = data.getParcelable("company")
                fillCompanyDetails()
                // Returns from onViewCreated itself, not only from the lambda, so no location
                // request is made.
                return@onViewCreated
            }

            if (data.containsKey("company_id")) {
                companyId = data.getInt("company_id")
            }
            if(data.containsKey("is_about")){
                isAboutScreen = data.getBoolean("is_about")
                if (isAboutScreen)
                    companyId = resources.getInteger(R.integer.company_id)
            }
      }


        // With no arguments, a company already held in the field is drawn without a location
        // request.
        if (arguments == null && company != null) {
            fillCompanyDetails()
            return
        }
        // If the field still holds a company from an earlier fetch, it is redrawn without a new
        // request; otherwise the location result decides how the fetch is made.
        if (company == null)
            requestLocation()
        else
            fillCompanyDetails()
    }

    /**
     * The fix is passed as latitude and longitude to the fetch; observing with viewLifecycleOwner
     * ties the observer to the current view, not the fragment.
     */
    override fun onNewLocationFound(location: Location) {
        super.onNewLocationFound(location)
        cancelLocationRequest()
        this.location = location
        companyId?.also { id ->
            if(!isAboutScreen)
                advertiserScreenFragmentViewModel.getCompanyById(id, location.latitude, location.longitude)
                    .observe(viewLifecycleOwner, companyDetailsObserver)
            else
                advertiserScreenFragmentViewModel.getAboutCompanyById(id, location.latitude, location.longitude)
                    .observe(viewLifecycleOwner, companyDetailsObserver)

        }
    }

    /**
     * Same fetch without coordinates, so the company still loads when no location is available.
     */
    override fun onFailedLocation() {
        super.onFailedLocation()
        companyId?.also { id ->
            if(!isAboutScreen)
                advertiserScreenFragmentViewModel.getCompanyById(id)
                    .observe(viewLifecycleOwner, companyDetailsObserver)
            else
                advertiserScreenFragmentViewModel.getAboutCompanyById(id)
                    .observe(viewLifecycleOwner, companyDetailsObserver)
        }
    }

    /**
     * LOADING shows the app-wide progress dialog and SUCCESS or ERROR hides it. A SUCCESS with
     * null data shows a message and leaves the current rows untouched, because fillCompanyDetails
     * is not called.
     */
    private val companyDetailsObserver = Observer<Result<Company>> { result ->
        if (result != null) {
            when (result.status) {
                Result.Status.LOADING -> {
                    MyApp.getInstance().progressON(activity, "Sending request...")
                }
                Result.Status.SUCCESS -> {
                    MyApp.getInstance().progressOFF()
                    company = result.data
                   if(company==null)
                       context?.showMessage(R.string.msg_no_data_found)
                    else
                    fillCompanyDetails()
                }
                Result.Status.ERROR -> {
                    MyApp.getInstance().progressOFF()

                    context?.showMessage(R.string.msg_somthing_went_wrong)
                }
            }

        }
    }


    /**
     * Clears the list before anything else, so each call, for example one per SUCCESS emission,
     * does not duplicate rows; a null company leaves it empty. The local val shadows the field, so
     * every click lambda below sees this non-null snapshot even if the field changes later.
     */
    private fun fillCompanyDetails() {
        requireView().findViewById<LinearLayout>(R.id.mainDetailsList).removeAllViews()
        val company = company ?: return
        (activity as AppCompatActivity).supportActionBar?.title = company.name
        // The URL has the form <site>/Company/<id>/SparkImage/term/<screen width px>/?vid=<visit
        // id>, e.g. company 42 on a 1080-pixel-wide screen ends in
        // /Company/42/SparkImage/term/1080/?vid=…. The selected location and its site are read
        // before the about-screen override, so they must be non-null in both cases.
        if (company.sparkImage!!) {
            requireView().findViewById<ImageView>(R.id.imgAdvertiser).visibility= View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar2).visibility= View.VISIBLE
            var siteUrl = (
                advertiserScreenFragmentViewModel.getSelectedLocation()!!.site!!
            ).appendUrlData()
            if(isAboutScreen)
                siteUrl=BuildConfig.BASE_URL
            Glide.with(requireContext())
                .load(
                   "${siteUrl}/Company/" +
                            "${company.id}/SparkImage/$term/${requireContext().getDeviceMetrics().widthPixels}/?vid=${advertiserScreenFragmentViewModel.getVisitId()}"
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure handling is not run; only the spinner is hidden and a toast shown.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The view is gone when the user left the screen before the image came.
                        if (view?.findViewById<ProgressBar>(R.id.progressBar2) != null)
                            requireView().findViewById<ProgressBar>(R.id.progressBar2).visibility=
                                View.GONE
                        context?.let {
                            Toast.makeText(
                                it,
                                "Failed loading image",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return true
                    }

                    // Returning true stops Glide from setting the drawable on the target itself,
                    // so the code sets it here, but only while the view still exists.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (view?.findViewById<ProgressBar>(R.id.progressBar2) != null)
                            requireView().findViewById<ProgressBar>(R.id.progressBar2).visibility=
                                View.GONE
                        if (view?.findViewById<ImageView>(R.id.imgAdvertiser) != null)
                            requireView().findViewById<ImageView>(R.id.imgAdvertiser)
                                .setImageDrawable(resource)
                        return true
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into( requireView().findViewById<ImageView>(R.id.imgAdvertiser))
        } else
            requireView().findViewById<ImageView>(R.id.imgAdvertiser).visibility= View.GONE
        // The directions and call rows take their text from the first address only; with several
        // addresses, a tap opens a chooser over the list instead.
        val addresses = company.addresses
        if (!addresses.isNullOrEmpty()) {
            val view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_direction)
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_get_direction)
            val address = addresses[0]
            view.findViewById<TextView>(R.id.txtDescription).also { descTxtView ->
                descTxtView.text = address.streetAddress
                // City and state join the street on a second line, e.g. street "1 Main St", city
                // "Springfield", state null gives "1 Main St\nSpringfield". If street, city and
                // state are all missing the text is empty and the row is not added.
                if (!address.city.isNullOrEmpty() && !address.state.isNullOrEmpty()) {
                    descTxtView.text = descTxtView.text.toString() + "\n" + address.city + ", " + address.state
                } else if (!address.city.isNullOrEmpty()) {
                    descTxtView.text = descTxtView.text.toString() + "\n" + address.city
                } else if (!address.state.isNullOrEmpty()) {
                    descTxtView.text = descTxtView.text.toString() + "\n" + address.state
                }
                if (!descTxtView.text.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
                    view.setOnClickListener {
                        // With one address, both coordinates must be present; if either is null
                        // the tap does nothing, and 0,0 counts as invalid and shows a message. Log
                        // code 10 is posted before the map opens.
                        if (company.addresses!!.size == 1) {
                            if (address.latitude != null && address.longitude != null) {
                                if (address.latitude == 0.00 && address.longitude == 0.00) {
                                    context?.showMessage(R.string.msg_invalid_location_found)
                                    return@setOnClickListener
                                }
                                advertiserScreenFragmentViewModel.postCompanyLog(
                                    company.id.toString(),
                                    10
                                ).observe(viewLifecycleOwner, Observer {})
                                context?.openDirectionMap(
                                    address.latitude!!,
                                    address.longitude!!
                                )
                            }
                        } else {
                            // With several addresses, log code 20 is posted when an entry is
                            // picked, before the map opens for that address.
                            context?.showListDialog(
                                company.addresses!!.filter {
                                    // The chooser leaves out addresses at 0,0 or without
                                    // coordinates. Each label falls back from street to city to
                                    // "No address".
                                    it.latitude != null && it.longitude != null && !(it.latitude == 0.00 && it.longitude == 0.00)
                                }.map { ListDialogItem(it.streetAddress ?: it.city ?: "No address", it) },
                                R.string.all_get_direction, R.drawable.ic_direction,
                            ) { item ->
                                advertiserScreenFragmentViewModel.postCompanyLog(
                                    company.id.toString(),
                                    20
                                ).observe(viewLifecycleOwner, Observer {})
                                val selectedAddress = item.itemData as Address
                                if (selectedAddress.latitude == 0.00 && selectedAddress.longitude == 0.00) {
                                    context?.showMessage(R.string.msg_invalid_location_found)
                                    return@showListDialog
                                }
                                this@AdvertiserScreenFragment.requireContext().openDirectionMap(
                                    selectedAddress.latitude!!,
                                    selectedAddress.longitude!!
                                )
                            }
                        }
                    }
                }
            }
            // Depends on the first address having a phone; other addresses' phones alone do not
            // make this row appear.
            if (!address.phone.isNullOrEmpty()) {
                val view =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.listitem_advertiser_maindetails, null, false)
                view.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_call)
                view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_call)
                val descTxtView = view.findViewById<TextView>(R.id.txtDescription)
                descTxtView.text = address.phone

                view.setOnClickListener {
                    // One address calls its phone at once with log code 9; several open a chooser
                    // of the addresses that have a phone, posting log code 19 on a pick.
                    if (company.addresses!!.size == 1) {
                        advertiserScreenFragmentViewModel.postCompanyLog(company.id.toString(), 9)
                            .observe(viewLifecycleOwner, {})
                        context?.call(requireActivity(), address.phone)
                    } else {
                        context?.showListDialog(
                            company.addresses!!.filter { !it.phone.isNullOrEmpty() }
                                .map { ListDialogItem(it.phone!!, it) },
                            R.string.all_call,
                            R.drawable.ic_call,
                        ) { item ->
                            advertiserScreenFragmentViewModel.postCompanyLog(
                                company.id.toString(),
                                19
                            ).observe(viewLifecycleOwner, {})
                            context?.call(requireActivity(), (item.itemData as Address).phone!!)
                        }
                    }

                }


                // Added after the directions row, so row order follows the order of these blocks.
                requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
            }

        }
        // Shown only for more than one address; a tap posts log code 17 and opens the nearby list.
        if (!addresses.isNullOrEmpty()&&addresses!!.size>1) {
            val view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .setImageResource(R.drawable.ic_nearby_locations)
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_near_by_locations)
            view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
            view.setOnClickListener {
                advertiserScreenFragmentViewModel.postCompanyLog(
                    company.id.toString(),
                    17
                ).observe(viewLifecycleOwner, Observer {})
                // addresses with a positive latitude come first
                val nearbyList=addresses?.sortedWith(Comparator { a,b->
                    val aHasPositiveLatitude= (a.latitude?:0.00)>0.00
                    // A missing latitude counts as 0.00, so it is not positive.
                    val bHasPositiveLatitude= (b.latitude?:0.00)>0.00

                    // Arguments are swapped so true sorts before false; sortedWith is stable,
                    // keeping the original order inside each group, e.g. latitudes [-33, 40, null]
                    // become [40, -33, null].
                    compareValues(bHasPositiveLatitude,aHasPositiveLatitude)
                })
                // The sorted list is copied into an ArrayList for the bundle, with the company and
                // its name passed alongside.
                findNavController().navigate(R.id.action_advertiserScreenFragment_to_nearByLocationsFragment,
                    bundleOf(
                        "nearbyLocations" to ArrayList(nearbyList!!),
                        "title" to company.name,
                        "company" to company
                    ))

            }
        }
        // The trailing lambda given to openEmail posts log code 15.
        if (!company.email.isNullOrEmpty()) {
            val view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .setImageResource(R.drawable.ic_action_email)
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_email)
            view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE
            view.openEmail(company.email!!) {
                advertiserScreenFragmentViewModel.postCompanyLog(company.id.toString(), 15)
                    .observe(viewLifecycleOwner, Observer {})

            }
            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
        }
        // The trailing lambda given to openLink posts log code 14.
        if (!company.website.isNullOrEmpty()) {
            val view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .setImageResource(R.drawable.ic_website)
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_website)
            view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE
            view.openLink(company.website!!) {
                advertiserScreenFragmentViewModel.postCompanyLog(company.id.toString(), 14)
                    .observe(viewLifecycleOwner, Observer {
                    })
            }
            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
        }
        // Adds one row per external resource, with its icon picked by ResourceTypes.getIcon from
        // the resource type; these rows post no log entry.
        if (!company.externalResources.isNullOrEmpty()) {
            for (resource in company.externalResources!!) {
                val view =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.listitem_advertiser_maindetails, null, false)
                view.findViewById<TextView>(R.id.txtTitle).setText(resource.label)
                view.findViewById<ImageView>(R.id.imgIcon).setImageResource(
                    ResourceTypes.getIcon(
                        resource.type
                    )
                )
                view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE
                view.openLink(resource.url)
                requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
            }
        }
        // Always added. The click casts the list from getFavoriteIds to ArrayList and changes that
        // same object on every tap, so toggles build on each other before addToFavorites saves it.
        // Log code 23 is posted only when adding.
        var view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.listitem_advertiser_maindetails, null, false)
        var list = advertiserScreenFragmentViewModel.getFavoriteIds()

        updateFavoriteIconAndText(
            view.findViewById<ImageView>(R.id.imgIcon),
            view.findViewById<TextView>(R.id.txtTitle), list
        )
        view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE
        view.setOnClickListener {
            val aList = list as ArrayList<Int>
            val isFound = aList.contains(company.id)
            if (isFound) {
                // Kotlin's remove on a list of Int removes by value, not by index, because
                // removeAt is a separate function.
                aList.remove(company.id)
            } else {
                aList.add(company.id)
                advertiserScreenFragmentViewModel.postCompanyLog(company.id.toString(), 23)
                    .observe(viewLifecycleOwner, Observer {
                    })

            }
            advertiserScreenFragmentViewModel.addToFavorites(aList)

             updateFavoriteIconAndText(
            it.findViewById<ImageView>(R.id.imgIcon),
            it.findViewById<TextView>(R.id.txtTitle), aList
        )

        }
        requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)

        // The view variable is reused for the share row, which is always added.
        view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.listitem_advertiser_maindetails, null, false)
        view.findViewById<ImageView>(R.id.imgIcon)
            .setImageResource(R.drawable.ic_share)
        view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_share)
        view.findViewById<TextView>(R.id.txtDescription).visibility = View.GONE
        // Shares the website text, and the callback posts the usage log. Without a website the
        // share shows the error dialog instead.
        view.shareText(company.website) {
            advertiserScreenFragmentViewModel.postCompanyLog(company.id.toString(), 18)
                .observe(viewLifecycleOwner, Observer {
                })
        }
        requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)

        // Shown only when displayHours is exactly true, so null hides the row.
        if (company.displayHours == true) {
            view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .visibility = View.INVISIBLE
            var hours = company.hours ?: "N/A"
            var currentHours = company.currentHours ?: ""
            // A null hours value shows as "N/A" and a null current value as an empty string after
            // "Today - ".
            var text = "Today - $currentHours\n$hours"
            val wordToSpan: Spannable = SpannableString(text)
            // Every literal match of "Today - <current>" is coloured red; Pattern.quote keeps
            // characters in the hours text from acting as regex syntax. For current "9-5" and
            // hours "Mon-Fri 9-5" the text is "Today - 9-5\nMon-Fri 9-5" and the span covers
            // characters 0 to 11.
            if (currentHours.isNotEmpty() && text.contains(currentHours)) {
                val p = Pattern.compile(Pattern.quote("Today - $currentHours"))
                val m = p.matcher(wordToSpan)
                while (m.find()) {
                    wordToSpan.setSpan(
                        ForegroundColorSpan(Color.RED),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                view.findViewById<TextView>(R.id.txtDescription).text = wordToSpan
            } else {
                view.findViewById<TextView>(R.id.txtDescription).text =
                    text
            }



            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_hours_of_operation)
            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
        }

        // The description is converted from HTML with getHtmlText before display.
        if (!company.description.isNullOrEmpty()) {
            view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_description)
            view.findViewById<TextView>(R.id.txtDescription).also { descriptionTxtView ->
                descriptionTxtView.text=company.description?.getHtmlText()
            }
            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
        }

        // Each heading becomes its own line, e.g. ["Plumbing", "Heating"] shows as "- Plumbing\n-
        // Heating".
        if (!company.headings.isNullOrEmpty()) {
            view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.listitem_advertiser_maindetails, null, false)
            view.findViewById<ImageView>(R.id.imgIcon)
                .visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.txtTitle).setText(R.string.all_categories)
            view.findViewById<TextView>(R.id.txtDescription).also { descriptionTxtView ->
                descriptionTxtView.text = company.headings?.map { "- " + it }?.joinToString("\n")
            }
            requireView().findViewById<LinearLayout>(R.id.mainDetailsList).addView(view)
        }
    }

    /**
     * Requires company to be non-null; an id missing from the list shows the favorite state, and a
     * present one shows the favorited state.
     */
    private fun updateFavoriteIconAndText(imgIcon: ImageView, textView: TextView,  list: List<Int>) {
        if (!list.contains(company!!.id)) {
            textView.setText(R.string.all_favorite)
            imgIcon.setImageResource(R.drawable.ic_favorite)
        } else{
            textView.setText(R.string.all_favorited)
            imgIcon.setImageResource(R.drawable.ic_favorited)
        }
    }
}
