/*
 * Gives the splash screen access to the repository: visit data is read and saved, the selected
 * location is read, and the new-visitor call is wrapped into a LiveData of Result. newVisitor
 * sends the stored visitorID when visit data exists, or calls the no-argument form for a first
 * visit.
 */
package com.quabetix.designwizards.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData

import javax.inject.Inject

class SplashViewModel @Inject constructor(private val designWizardsRepository: DesignWizardsRepository) :
    ViewModel() {

    fun getVisitData(): VisitData? {
        return designWizardsRepository.getVisitData()
    }

    /**
     * Every call builds a separate LiveData.
     */
    fun newVisitor(): LiveData<Result<VisitData>> = resultLiveData {
        if (getVisitData() == null) {
            designWizardsRepository.newVisitor()
        } else {
            designWizardsRepository.newVisitor(getVisitData()!!.visitorID)
        }
    }

    fun saveVisitData(data: VisitData) {
        designWizardsRepository.saveVisitData(data)
    }

    fun getSelectedLocation(): Location? = designWizardsRepository.getSelectedLocation()
}
