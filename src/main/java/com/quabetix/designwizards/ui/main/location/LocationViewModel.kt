/*
 * Exposes the repository's locations as LiveData results and reads or saves the selected location
 * through the same repository handed to BaseViewModel.
 */
package com.quabetix.designwizards.ui.main.location

import androidx.lifecycle.LiveData
import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData
import javax.inject.Inject

class LocationViewModel  @Inject constructor(
    private val repository: DesignWizardsRepository
) : BaseViewModel(repository) {

    /**
     * Being a getter, each read calls resultLiveData again and returns a new LiveData;
     * LocationFragment reads it once per view.
     */
    val locations: LiveData<Result<List<Location>>>
        get() = resultLiveData { repository.getLocations() }

    fun getSelectedLocation(): Location? {
        return repository.getSelectedLocation()
    }

    fun saveSelectedLocation(location: Location) {
        repository.saveSelectedLocation(location)
    }
}
