/*
 * Wraps the app's remote API calls behind the DataSource contract. Each suspend method passes a
 * lambda that calls one of two injected API services into getResult, inherited from
 * BaseDataSource, and returns the Result it produces. Locations, visitor registration and the
 * "about" company lookups use apiService, and every other network call uses apiServiceDynamic. The
 * class holds no state besides these two service references, so its calls do not depend on each
 * other or on call order.
 */
package com.quabetix.designwizards.data.sources.remote

import com.quabetix.designwizards.base.BaseDataSource
import com.quabetix.designwizards.common.SearchTypes
import com.quabetix.designwizards.data.models.Ad
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.CategoryContent
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.DataSource
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseHome
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseSearchResult

import javax.inject.Inject

import okhttp3.ResponseBody

/**
 * Both services are supplied through the javax.inject constructor, and each override fixes which
 * of the two it calls.
 */
class RemoteDataSource @Inject constructor(
    private val apiService: APIService,
    private val apiServiceDynamic: APIServiceDynamic
) : BaseDataSource(), DataSource {

    override suspend fun getHome(): Result<ResponseHome> {
        // The service call sits inside a lambda, so the request only runs when getResult invokes
        // it.
        return getResult { apiServiceDynamic.getHome() }
    }

    override suspend fun getLocations(): Result<List<Location>> {
        return getResult { apiService.getLocations() }
    }

    override fun saveSelectedLocation(location : Location) {
        TODO("Not yet implemented")
    }

    override fun getSelectedLocation() : Location {
        TODO("Not yet implemented")
    }

    override suspend fun newVisitor(): Result<VisitData> {
        return getResult { apiService.newVisitor() }
    }
    /**
     * Unlike the overload above, this one forwards an existing visitor id to apiService.
     */
    override suspend fun newVisitor( visitorID : Int): Result<VisitData> {
        return getResult { apiService.newVisitor(visitorID) }
    }
    override fun saveVisitData(visitData: VisitData) {
        TODO("Not yet implemented")
    }

    override fun getVisitData() : VisitData {
        TODO("Not yet implemented")
    }

    override suspend fun getAutocomplete(term: String, vid: String): Result<List<AutoCompleteItem>> {
        // The term and the String vid are passed through unchanged; no trimming or length check
        // happens here before the request.
        return getResult { apiServiceDynamic.getAutocomplete(term,vid) }
    }

    override suspend fun getHomeScreenAd(): Result<Ad> {
        return getResult { apiServiceDynamic.getHomeScreenAd() }
    }

    override suspend fun searchDealers(
        term: String,
        latitude: Double,
        longitude: Double,
        vid: String,
        @SearchTypes searchType : Int
    )
    : Result<ResponseSearchResult> {
        return getResult { apiServiceDynamic.searchDealers(term, latitude, longitude,vid,searchType) }
    }

    override suspend fun searchDealers(
        term: String,
        vid: String,
        searchType : Int
    ): Result<ResponseSearchResult> {
        return getResult { apiServiceDynamic.searchDealers(term,vid,searchType) }
    }

    override suspend fun getFavorites(
        ids: String,
        vid: String
    ): Result<ResponseSearchResult> {
        // The ids arrive as a single String and are sent as given; no conversion from the
        // List<Int> used by saveFavorites happens here.
        return getResult { apiServiceDynamic.getFavorites(ids, vid) }
    }

    override suspend fun getAboutCompanyById(
        id: Int,
        latitude: Double,
        longitude: Double,
        vid : Int
    ): Result<Company> {
        return getResult { apiService.getAboutCompanyById(id,latitude,longitude,vid) }
    }

    /**
     * It takes the same arguments as getAboutCompanyById but sends them to apiServiceDynamic.
     */
    override suspend fun getCompanyById(
        id: Int,
        latitude: Double,
        longitude: Double,
        vid : Int
    ): Result<Company> {
        return getResult { apiServiceDynamic.getCompanyById(id,latitude,longitude,vid) }
    }

    /**
     * This is the overload of getAboutCompanyById above without coordinates. Both overloads use apiService,
     * while getCompanyById uses apiServiceDynamic.
     */
    override suspend fun getAboutCompanyById(
        id: Int,
        vid : Int
    ): Result<Company> {
        return getResult { apiService.getAboutCompanyById(id,vid) }
    }
    override suspend fun getCompanyById(
        id: Int,
        vid : Int
    ): Result<Company> {
        return getResult { apiServiceDynamic.getCompanyById(id,vid) }
    }

    /**
     * The Result wraps a raw ResponseBody, so nothing is parsed into a model here.
     */
    override suspend fun postApplicationActionLog(
        actionID: Int,
        visitorID: Int
    ): Result<ResponseBody> {
        return getResult { apiServiceDynamic.postApplicationActionLog(actionID, visitorID) }
    }
    /**
     * The company id is a String here, while the company lookups above take an Int.
     */
    override suspend fun postCompanyActionLog(
        companyId: String,
        actionID: Int,
        visitorID: Int
    ): Result<ResponseBody> {
        return getResult { apiServiceDynamic.postCompanyActionLog(companyId,actionID, visitorID) }
    }

    override fun saveFavorites(ids: List<Int>) {
        TODO("Not yet implemented")
    }

    override fun getFavoriteIds(): List<Int> {
        TODO("Not yet implemented")
    }

    override suspend fun getCategory(subcategory: String): Result<List<CategoryContent>> {

        // The subcategory text is forwarded to apiServiceDynamic without any change.
        return  getResult { apiServiceDynamic.getCategory(subcategory) }
    }

    /**
     * Here the visitor id is an Int, while autocomplete, search and favorites take vid as a
     * String.
     */
    override suspend fun findPeople(searchTerm: String, vid: Int): Result<List<People>> {
        return  getResult { apiServiceDynamic.findPeople(searchTerm,vid) }
    }
}
