/*
 * Serves the advertiser screens with two kinds of lookup: an autocomplete stream fed by
 * queryChannel, and one-shot dealer searches or favorites lookups. Every repository call sends the
 * visit ID from repository.getVisitData(), so that value must be non-null or the !! throws. Both
 * searchDealers overloads and getFavorites store their LiveData in the one shared data field, so
 * whichever runs first decides what all later calls on this instance return.
 */
package com.quabetix.designwizards.ui.main.advertizers

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseSearchResult
import com.quabetix.designwizards.data.sources.resultLiveData
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest

class AdvertisersViewModel @Inject constructor(
    private val repository: DesignWizardsRepository
) : BaseViewModel(repository) {

    /**
     * Shared cache for all three loaders; once any of them sets it, later calls return it
     * unchanged and ignore their new arguments.
     */
    var data: LiveData<Result<ResponseSearchResult>>? = null
    /**
     * CONFLATED keeps only the newest term, so terms sent faster than the flow reads them are
     * dropped.
     */
    val queryChannel = BroadcastChannel<String>(Channel.CONFLATED)

    val searchResult = queryChannel
        .asFlow()
        .debounce(500)
        .mapLatest {
            repository.getAutocomplete(it, repository.getVisitData()!!.visitID.toString() )
        }
        .asLiveData()

    fun searchDealers(
        term: String,
        latitude: Double,
        longitude: Double,
        searchType: Int
    ): LiveData<Result<ResponseSearchResult>>? {
        // Only the first call builds the request; a second call with another term or position
        // still gets the first result.
        if (data == null)
            data = resultLiveData {
                repository.searchDealers(
                    search_term = term,
                    longitude = longitude,
                    latitude = latitude,
                    visitID = repository.getVisitData()!!.visitID.toString(),
                    searchType = searchType
                )
            }
        return data
    }

    /**
     * Same as the overload above but sends no coordinates, and it shares the same data cache.
     */
    fun searchDealers(
        term: String,
        searchType: Int
    ): LiveData<Result<ResponseSearchResult>>? {
        if (data == null)
            data = resultLiveData {
                repository.searchDealers(
                    search_term = term,
                    visitID = repository.getVisitData()!!.visitID.toString(),
                    searchType = searchType
                )
            }
        return data
    }


    fun getVisitData() = repository.getVisitData()

    fun getSelectedLocation() = repository.getSelectedLocation()

    fun addToFavorites(list: List<Int>) {
        repository.saveFavorites(list)
    }

    fun getFavorites(): LiveData<Result<ResponseSearchResult>>? {
        if (data == null)
            data = resultLiveData {
                // Favorite IDs such as 3, 7 and 12 become "3,7,12"; an empty list gives an empty
                // string.
                val ids = getFavoriteIds().joinToString(",")
                repository.getFavorites(ids, repository.getVisitData()!!.visitID.toString())
            }
        return data
    }

    fun getFavoriteIds() = repository.getFavoriteIds()
}
