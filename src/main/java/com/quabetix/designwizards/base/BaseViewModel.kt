/*
 * View model that sends application-level and company-level action logs through the repository.
 * Each log is returned as LiveData that first emits LOADING and then the call's Result.
 */
package com.quabetix.designwizards.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * Action logs, sent with the saved visitor's id. Visit data must be stored first, or the !! throws.
 */
open class BaseViewModel @Inject constructor(private val repository: DesignWizardsRepository) : ViewModel() {

    fun postApplicationLog(actionId: Int): LiveData<Result<ResponseBody>> = resultLiveData {
        // getVisitData runs inside the LiveData block, so it is read only once the LiveData gets
        // an active observer.
        repository.postApplicationActionLog(actionId, repository.getVisitData()!!.visitorID)
    }

    fun postCompanyLog(companyIds: String, actionId: Int): LiveData<Result<ResponseBody>> = resultLiveData {
        repository.postCompanyActionLog(companyIds, actionId, repository.getVisitData()!!.visitorID)
    }
}
