/*
 * Shows advertiser search results as swipeable cards in a RecyclerView, one company per row. Each
 * bind builds a row of action icons from the company's first address, website, e-mail and its own
 * external resources, and shows them in a nested horizontal list. The adapter keeps one selected
 * row and a set of open swipe rows, both keyed by adapter position. It also keeps the favourite
 * company ids, and replacing them rebinds every row. Row taps and swipe-menu button taps go to the
 * two optional listeners, each with the position and the bound result.
 */
package com.quabetix.designwizards.ui.main.advertizers

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.quabetix.designwizards.R
import com.quabetix.designwizards.common.AppUtils
import com.quabetix.designwizards.common.ResourceTypes
import com.quabetix.designwizards.common.inflate
import com.quabetix.designwizards.common.swipelayout.SwipeRevealLayout
import com.quabetix.designwizards.data.models.ExternalResource
import com.quabetix.designwizards.data.sources.remote.requestandreponses.SearchResult

/**
 * baseUrl and visitId are used only to build the logo URL. favoriteIds is replaced by
 * updateFavoriteList.
 */
class AdapterAdvertiserSearchResult(
    val list: List<SearchResult>,
    private val baseUrl: String,
    private val visitId: Int,
    private var favoriteIds: List<Int>
) : RecyclerView.Adapter<AdapterAdvertiserSearchResult.MyDealerSearchResultItem>() {

    /**
     * Calls go through a safe call, so taps made while no listener is set are dropped.
     */
    var onAdvertiserItemClickListener: OnAdvertiserItemClickListener? = null
    var onActionsListener: OnActionsListener? = null
    /**
     * The value -1 means nothing is selected. getSelectedItem treats any value above -1 as a valid
     * index.
     */
    private var selectedItem = -1
    /**
     * Keys are the positions stored in each swipe layout's tag at bind time.
     * SparseBooleanArray.get returns false for a missing key, so a row that was never opened is
     * bound closed.
     */
    val openRowPositions = SparseBooleanArray()

    interface OnAdvertiserItemClickListener {
        fun onItemClickListener(position: Int, searchResult: SearchResult)
    }

    interface OnActionsListener {
        fun onCallClick(position: Int, searchResult: SearchResult)
        fun onDirectionClick(position: Int, searchResult: SearchResult)
        fun onFavoriteClick(position: Int, searchResult: SearchResult)
        fun onShareClick(position: Int, searchResult: SearchResult)
    }

    /**
     * Priority -1 hides both yellow bars and uses priority_minus_one. Priority 0 shows the bars
     * and uses priority_default. Any other value, for example 3 or -2, shows the bars and uses
     * priority_zero. This replaces the background colour that bind set earlier.
     */
    private fun subSetColorToFrontView(front: CardView, priority: Int) {
        when (priority) {
            -1 -> {
                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.left_yellow_bar).visibility =
                    View.GONE

                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.right_yellow_bar).visibility =
                    View.GONE

                front.setCardBackgroundColor(
                    ContextCompat.getColor(
                        front.context,
                        R.color.priority_minus_one
                    )
                )
            }
            0 -> {
                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.left_yellow_bar).visibility =
                    View.VISIBLE

                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.right_yellow_bar).visibility =
                    View.VISIBLE

                front.setCardBackgroundColor(
                    ContextCompat.getColor(
                        front.context,
                        R.color.priority_default
                    )
                )
            }
            else -> {
                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.left_yellow_bar).visibility =
                    View.VISIBLE

                front.findViewById<ConstraintLayout>(R.id.linearLayout).findViewById<ImageView>(R.id.right_yellow_bar).visibility =
                    View.VISIBLE

                front.setCardBackgroundColor(
                    ContextCompat.getColor(
                        front.context,
                        R.color.priority_zero
                    )
                )
            }
        }

    }

    /**
     * There is one view type, so viewType is ignored and every holder inflates the same row
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyDealerSearchResultItem(parent)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyDealerSearchResultItem, position: Int) {
        holder.bind(list[position])
    }


    /**
     * Both the old and the new position are notified so the old row loses its highlight. For
     * example, selecting 2 and then 5 rebinds rows 2 and 5.
     */
    fun selectItem(pos: Int) {
        val oldSelectedItem = selectedItem
        selectedItem = pos
        notifyItemChanged(oldSelectedItem)
        notifyItemChanged(pos)
    }

    /**
     * Returns null while no row is selected. Otherwise it returns the result at the stored index.
     */
    fun getSelectedItem(): SearchResult? {
        return if (selectedItem > -1) {
            list[selectedItem]
        } else {
            null
        }
    }

    /**
     * The parameter hides the list property, so this.favoriteIds is used. Every row is rebound
     * because any row's favourite icon may change.
     */
    fun updateFavoriteList(list: List<Int>) {
        this.favoriteIds = list
        this.notifyDataSetChanged()
    }

    fun getItemAt(position: Int): SearchResult {
        return this.list[position]
    }

    inner class MyDealerSearchResultItem(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_advertser_search_result)) {

        /**
         * The action list is built fresh on each call. Every view it touches is set in both
         * branches, so a recycled holder does not keep the previous company's state.
         */
        fun bind(dataResult: SearchResult) {

            val externalResources = ArrayList<ExternalResource>()

            // This highlight is overwritten by subSetColorToFrontView at the end of bind and then
            // applied again there.
            if (this@AdapterAdvertiserSearchResult.selectedItem == adapterPosition) {
                itemView.findViewById<CardView>(R.id.front_layout)
                    .setCardBackgroundColor(Color.LTGRAY)
            } else {
                itemView.findViewById<CardView>(R.id.front_layout)
                    .setCardBackgroundColor(Color.WHITE)
            }

            itemView.findViewById<TextView>(R.id.tv_company_name).text = dataResult.company.name

            // Only the first address supplies the phone, the address text and the distance.
            // DIRECTION is added whenever the company has at least one address.
            if (!dataResult.company.addresses.isNullOrEmpty()) {

                itemView.findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE

                // Call action when the first address has a phone number
                if (!dataResult.company.addresses!![0].phone.isNullOrEmpty()) {
                    val externalResource = ExternalResource(
                        ResourceTypes.CALL,
                        "",
                        ResourceTypes.CALL,
                        ""
                    )
                    // An entry equal to one already in the list is skipped.
                    if (!externalResources.contains(externalResource)) {
                        externalResources.add(externalResource)
                    }

                }

                // Direction action for any company with an address
                val externalResource = ExternalResource(
                    ResourceTypes.DIRECTION,
                    "",
                    ResourceTypes.DIRECTION,
                    ""
                )

                if (!externalResources.contains(externalResource)) {
                    externalResources.add(externalResource)
                }

                // Street "12 Main St", city "Springfield" and state "IL" give "12 Main St,
                // Springfield, IL". With no street the result is "Springfield, IL". The state is
                // added only when a city is present. A street alone stays "12 Main St".
                var addressString =
                    if (!dataResult.company.addresses!![0].streetAddress.isNullOrEmpty()) {
                        dataResult.company.addresses!![0].streetAddress!!

                    } else {
                        ""
                    }

                if (!dataResult.company.addresses!![0].city.isNullOrEmpty()) {
                    addressString = if (addressString.isNotEmpty()) {
                        "$addressString, ${dataResult.company.addresses!![0].city}"
                    } else {
                        dataResult.company.addresses!![0].city!!
                    }

                    if (!dataResult.company.addresses!![0].state.isNullOrEmpty()) {
                        addressString = "$addressString, ${dataResult.company.addresses!![0].state}"
                    }

                }



                // Extra entry when the company has more than one address
                if (dataResult.company.addresses!!.isNotEmpty() && dataResult.company.addresses!!.size > 1) {
                    val nearByResource = ExternalResource(
                        ResourceTypes.NEAR_BY,
                        "",
                        ResourceTypes.NEAR_BY,
                        ""
                    )
                    externalResources.add(nearByResource)
                }

                itemView.findViewById<TextView>(R.id.tv_address).text = addressString

                // The distance shows only when it is non-null and positive, for example "2.5"
                // followed by the metric unit string. A zero distance hides it.
                if(dataResult.company.addresses!![0].distance!=null && dataResult.company.addresses!![0].distance!!>0) {
                    itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_distance).text = "${dataResult.company.addresses!![0].distance.toString()} ${itemView.context.getString(R.string.all_metric_distance)}"
                }else{
                    itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.INVISIBLE
                }

            } else {
                // INVISIBLE rather than GONE keeps the space of these views, so the row height
                // does not change.
                itemView.findViewById<TextView>(R.id.tv_address).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.INVISIBLE
            }


            // Website action
            if (!dataResult.company.website.isNullOrEmpty()) {
                val websiteResource = ExternalResource(
                    ResourceTypes.WEB,
                    "",
                    ResourceTypes.WEB,
                    ""
                )

                if (!externalResources.contains(websiteResource)) {
                    externalResources.add(websiteResource)
                }
            }

            // E-mail action
            if (!dataResult.company.email.isNullOrEmpty()) {
                val emailResource = ExternalResource(
                    ResourceTypes.EMAIL,
                    "",
                    ResourceTypes.EMAIL,
                    ""
                )
                if (!externalResources.contains(emailResource)) {
                    externalResources.add(emailResource)
                }
            }


            // The company's own resources are appended without a duplicate check, so they can
            // repeat a built-in entry.
            if (!dataResult.company.externalResources.isNullOrEmpty()) {
                externalResources.addAll(dataResult.company.externalResources!!)
            }

            if (externalResources.isNotEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.list_external_resources).visibility =
                    View.VISIBLE
                // A new layout manager and a new nested adapter are created on every bind.
                itemView.findViewById<RecyclerView>(R.id.list_external_resources).layoutManager =
                    LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

                itemView.findViewById<RecyclerView>(R.id.list_external_resources).adapter =
                    AdapterExternalResources(externalResources)
            } else {
                itemView.findViewById<RecyclerView>(R.id.list_external_resources).visibility =
                    View.INVISIBLE
            }

            // A true logo flag loads the image from a URL. For example, company 7, post height 300
            // and visitId 42 give "{baseUrl}/Company/7/Logo/300?vid=42".
            if (dataResult.company.logo!!) {
                itemView.findViewById<ImageView>(R.id.im_logo).visibility =
                    View.VISIBLE

                val logoUrl =
                    "$baseUrl/Company/${dataResult.company.id}/Logo/${AppUtils.getPostHeight(
                        itemView.context
                    )}?vid=$visitId"

                println(logoUrl)
                Glide.with(itemView.context)
                    .load(logoUrl)
                    .into(itemView.findViewById<ImageView>(R.id.im_logo))


            } else {
                itemView.findViewById<ImageView>(R.id.im_logo).visibility =
                    View.GONE
            }

            // adapterPosition is read when the tap happens, not when the row was bound.
            itemView.findViewById<ConstraintLayout>(R.id.linearLayout).setOnClickListener {
                onAdvertiserItemClickListener?.onItemClickListener(
                    adapterPosition,
                    dataResult
                )
            }

            // The icon depends on whether the company id is in favoriteIds.
            if (favoriteIds.contains(dataResult.company.id)) {
                itemView.findViewById<ImageView>(R.id.btn_favorite)
                    .setImageResource(R.drawable.ic_favorited)
            } else {
                itemView.findViewById<ImageView>(R.id.btn_favorite)
                    .setImageResource(R.drawable.ic_favorite)
            }

            // The tag holds the position so the open state survives recycling
            itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).tag = adapterPosition
            // The listener records the open or closed state under the row's tag. The Int cast
            // relies on the tag set just above.
            itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view)
                .setOnActionOpenListener(object :
                    SwipeRevealLayout.OnActionOpenListener {
                    override fun onOpenListener(tag: Any?, isOpen: Boolean) {
                        if (isOpen) {
                            openRowPositions.put(tag as Int, true)
                        } else {
                            openRowPositions.put(tag as Int, false)
                        }

                    }

                })
            // The saved state is applied without animation. This keeps a recycled row from showing
            // the previous row's open state.
            if (openRowPositions.get(adapterPosition)) {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).open(false)
            } else {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).close(false)
            }

            // Each action button closes the row with animation before reporting the tap.
            itemView.findViewById<ImageView>(R.id.btn_call).setOnClickListener {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).close(true)
                onActionsListener?.onCallClick(adapterPosition, dataResult)
            }

            itemView.findViewById<ImageView>(R.id.btn_direction).setOnClickListener {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).close(true)
                onActionsListener?.onDirectionClick(adapterPosition, dataResult)
            }
            itemView.findViewById<ImageView>(R.id.btn_favorite).setOnClickListener {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).close(true)
                onActionsListener?.onFavoriteClick(adapterPosition, dataResult)
            }
            itemView.findViewById<ImageView>(R.id.btn_share).setOnClickListener {
                itemView.findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).close(true)
                onActionsListener?.onShareClick(adapterPosition, dataResult)
            }



            // This sets the card background by priority; the selected row then gets its
            // highlight back.
            this@AdapterAdvertiserSearchResult.subSetColorToFrontView(
                itemView.findViewById<CardView>(
                    R.id.front_layout
                ), dataResult.company.priority
            )
            // subSetColorToFrontView replaced the background, so the selected row gets its LTGRAY
            // highlight back here.
            if (this@AdapterAdvertiserSearchResult.selectedItem == adapterPosition)
                itemView.findViewById<CardView>(R.id.front_layout).setCardBackgroundColor(Color.LTGRAY)


        }


    }

    /**
     * An inner class, so it can reach the outer adapter. Its rows show only an icon per resource.
     */
    inner class AdapterExternalResources(private val list: List<ExternalResource>) :
        RecyclerView.Adapter<AdapterExternalResources.ExternalResourceItemViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ExternalResourceItemViewHolder {
            return ExternalResourceItemViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ExternalResourceItemViewHolder, position: Int) {
            holder.bind(list[position])
        }

        inner class ExternalResourceItemViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(parent.inflate(R.layout.listitem_advertiser_external_resource)) {

            /**
             * Loads the icon for the resource's type into the image view. The Glide target it
             * returns is ignored by onBindViewHolder.
             */
            fun bind(externalResource: ExternalResource): ViewTarget<ImageView, Drawable> {
                return Glide.with(itemView.context)
                    .load(ResourceTypes.getIcon(externalResource.type))
                    .into(itemView.findViewById<ImageView>(R.id.imgExternalIcon))
            }

        }
    }
}
