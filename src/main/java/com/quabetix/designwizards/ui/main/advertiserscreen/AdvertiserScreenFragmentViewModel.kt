/*
 * A ViewModel that loads one company from the repository as LiveData of a Result and passes calls
 * for the selected location, the visit id and favorites straight through to it. All four loaders
 * share one cached LiveData. The first call builds it, and later calls return that same object
 * whatever id, coordinates or loader they use. Each loader needs the repository to hold visit data
 * when its block runs, or the !! throws.
 */
package com.quabetix.designwizards.ui.main.advertiserscreen

import androidx.lifecycle.LiveData

import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData

import javax.inject.Inject

class AdvertiserScreenFragmentViewModel @Inject constructor(private val repository: DesignWizardsRepository) :
    BaseViewModel(repository) {

    /**
     * A single cache for both the company and the about-company requests. Calling getCompanyById
     * and then getAboutCompanyById returns the first result again.
     */
    private var companyData: LiveData<Result<Company>>? = null

    /**
     * The visit id is read inside the block, so it comes from the visit data at load time, not at
     * call time.
     */
    fun getCompanyById(id: Int, latitude: Double, longitude: Double): LiveData<Result<Company>> {
        if (companyData == null) {
            companyData = resultLiveData {
                val visitData = repository.getVisitData()!!
                repository.getCompanyById(
                    id,
                    latitude,
                    longitude,
                    visitData.visitID
                )
            }
        }
        return companyData!!
    }

    /**
     * Same as the coordinate overload, but the repository call gets no location.
     */
    fun getCompanyById(id: Int): LiveData<Result<Company>> {
        if (companyData == null) {
            companyData = resultLiveData {
                val visitData = repository.getVisitData()!!
                repository.getCompanyById(
                    id,
                    visitData.visitID
                )
            }
        }
        return companyData!!
    }

    fun getAboutCompanyById(id: Int, latitude: Double, longitude: Double): LiveData<Result<Company>> {
        if (companyData == null) {
            companyData = resultLiveData {
                val visitData = repository.getVisitData()!!
                repository.getAboutCompanyById(
                    id,
                    latitude,
                    longitude,
                    visitData.visitID
                )
            }
        }
        return companyData!!
    }

    fun getAboutCompanyById(id: Int): LiveData<Result<Company>> {
        if (companyData == null) {
            companyData = resultLiveData {
                val visitData = repository.getVisitData()!!
                repository.getAboutCompanyById(
                    id,
                    visitData.visitID
                )
            }
        }
        return companyData!!
    }

    fun getSelectedLocation(): Location? = repository.getSelectedLocation()
    /**
     * Throws a NullPointerException when the repository has no visit data.
     */
    fun getVisitId(): Int = repository.getVisitData()!!.visitID
    fun getFavoriteIds(): List<Int> = repository.getFavoriteIds()
    fun addToFavorites(list: List<Int>) {
        repository.saveFavorites(list)
    }
}
