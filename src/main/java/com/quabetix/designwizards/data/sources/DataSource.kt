/*
 * Contract for the app's data access. The suspending calls return a Result that wraps either the
 * fetched data or an error message. The non-suspending ones get or save a single value (selected
 * location, visit data, favourite ids) directly, without a Result. Several lookups come in pairs,
 * one taking coordinates and one without.
 */
package com.quabetix.designwizards.data.sources

import com.quabetix.designwizards.data.models.Ad
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.CategoryContent
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseHome
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseSearchResult
import okhttp3.ResponseBody

interface DataSource {
    suspend fun getHome(): Result<ResponseHome>

    suspend fun getLocations(): Result<List<Location>>

    fun saveSelectedLocation(location: Location)

    fun getSelectedLocation(): Location?

    suspend fun newVisitor(): Result<VisitData>

    /**
     * Overload that takes an existing visitor id instead of asking for a new visitor.
     */
    suspend fun newVisitor(visitorID: Int): Result<VisitData>

    fun saveVisitData(visitData: VisitData)

    fun getVisitData(): VisitData?

    suspend fun getAutocomplete(term: String, vid: String): Result<List<AutoCompleteItem>>

    suspend fun getHomeScreenAd(): Result<Ad>

    /**
     * The search calls take vid as a String, while the company, log and people calls take an Int.
     */
    suspend fun searchDealers(
        term: String,
        latitude: Double,
        longitude: Double,
        vid: String,
        searchType: Int
    ): Result<ResponseSearchResult>

    suspend fun searchDealers(term: String, vid: String, searchType: Int): Result<ResponseSearchResult>

    suspend fun getFavorites(ids: String, vid: String): Result<ResponseSearchResult>

    /**
     * The About and Company lookups take the same parameters and both return a Company.
     */
    suspend fun getAboutCompanyById(id: Int, latitude: Double, longitude: Double, vid: Int): Result<Company>

    suspend fun getCompanyById(id: Int, latitude: Double, longitude: Double, vid: Int): Result<Company>

    suspend fun getAboutCompanyById(id: Int, vid: Int): Result<Company>

    suspend fun getCompanyById(id: Int, vid: Int): Result<Company>

    /**
     * Both log calls identify the visitor by an Int id.
     */
    suspend fun postApplicationActionLog(actionID: Int, visitorID: Int): Result<ResponseBody>

    suspend fun postCompanyActionLog(companyId: String, actionID: Int, visitorID: Int): Result<ResponseBody>

    fun saveFavorites(ids: List<Int>)

    fun getFavoriteIds(): List<Int>

    suspend fun getCategory(subcategory: String): Result<List<CategoryContent>>

    suspend fun findPeople(searchTerm: String, vid: Int): Result<List<People>>
}
