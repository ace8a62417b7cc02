/*
 * Loads category lists for CategoryFragment, where an empty subCategory means the top level. Each
 * getCategory call wraps repository.getCategory in resultLiveData again instead of keeping it in a
 * field, so unlike AdvertisersViewModel no result is cached between calls.
 */
package com.quabetix.designwizards.ui.main.category

import androidx.lifecycle.LiveData
import com.quabetix.designwizards.base.BaseViewModel
import com.quabetix.designwizards.data.models.CategoryContent
import com.quabetix.designwizards.data.sources.DesignWizardsRepository
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.resultLiveData
import javax.inject.Inject

class CategoryViewModel @Inject constructor(
    private val repository: DesignWizardsRepository
) : BaseViewModel(repository) {

    fun getCategory(subCategory:String): LiveData<Result<List<CategoryContent>>> = resultLiveData {
        repository.getCategory(subCategory)
    }

}
