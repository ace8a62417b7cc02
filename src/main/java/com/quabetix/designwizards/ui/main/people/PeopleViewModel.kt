/*
 * Backs the people search: each call returns a LiveData that runs the repository lookup for the
 * current visit and reports the outcome as a Result.
 */
package com.quabetix.designwizards.ui.main.people

import androidx.lifecycle.LiveData
import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData
import javax.inject.Inject

class PeopleViewModel @Inject constructor(private val repository: DesignWizardsRepository) : BaseViewModel(repository) {

    fun findPeople(name: String): LiveData<Result<List<People>>> = resultLiveData {
        // Stored visit data must exist; if getVisitData() returns null, the !! throws inside the
        // block.
        val visitID = repository.getVisitData()!!.visitID
        repository.findPeople(name, visitID)
    }

}
