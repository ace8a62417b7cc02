/*
 * Gives the search screen home data, the home screen ad, the selected location and a debounced
 * autocomplete search, all read through the repository. Queries sent to queryChannel flow into
 * searchResult, which emits a repository result for each query that survives the debounce.
 */
package com.quabetix.designwizards.ui.main.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.Ad
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseHome

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest

/**
 * The opt-ins cover the experimental BroadcastChannel, debounce and mapLatest used for the search
 * stream.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class SearchViewModel @Inject constructor(
    private val repository: DesignWizardsRepository,
) : BaseViewModel(repository) {
    fun getHome(): LiveData<Result<ResponseHome>> {
        return resultLiveData(networkCall = { repository.getHome() })
    }

    fun getHomeScreenAd(): LiveData<Result<Ad?>> {
        return resultLiveData(networkCall = { repository.getHomeScreenAd() })
    }

     /**
      * CONFLATED keeps only the newest query, so rapid sends overwrite each other before the
      * debounce sees them.
      */
     val queryChannel = BroadcastChannel<String>(Channel.CONFLATED)

     // Autocomplete lookups for the latest query, once typing pauses
     val searchResult: LiveData<Result<List<AutoCompleteItem>>> = queryChannel.asFlow()
        .debounce(500)
        .mapLatest {
            // mapLatest cancels a lookup that is still running when a newer query arrives. The
            // current visit id is passed along as a string.
            repository.getAutocomplete(searchText = it, visitId = repository.getVisitData()!!.visitID.toString())
        }.asLiveData()
    fun getSelectedLocation(): Location? {
        return repository.getSelectedLocation()
    }
}
