/*
 * Facade the view models use for all data. Each method passes its arguments unchanged to one data
 * source call and returns that call's value as it is, so a Result or a nullable comes straight
 * through. The repository holds nothing but its two injected sources.
 */
package com.quabetix.designwizards.data.sources

import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.local.LocalDataSource
import com.quabetix.designwizards.data.sources.remote.RemoteDataSource
import javax.inject.Inject

/**
 * Saved location, visit data and favourites come from the local source; everything else is a
 * network call through the remote one.
 */
class DesignWizardsRepository @Inject constructor(
    private val localDataSource: LocalDataSource,
    private val remoteDataSource: RemoteDataSource
) {

    /**
     * MyModule reads this same saved location directly from LocalDataSource to choose the dynamic
     * API's base URL.
     */
    fun getSelectedLocation(): Location? = localDataSource.getSelectedLocation()

    fun saveSelectedLocation(location: Location) = localDataSource.saveSelectedLocation(location)

    /**
     * Nullable; BaseViewModel's log calls assume it is not null.
     */
    fun getVisitData(): VisitData? = localDataSource.getVisitData()

    fun saveVisitData(visitData: VisitData) = localDataSource.saveVisitData(visitData)

    fun getFavoriteIds() = localDataSource.getFavoriteIds()

    fun saveFavorites(ids: List<Int>) = localDataSource.saveFavorites(ids)

    /**
     * The remote calls below are suspending, so they must run in a coroutine, which resultLiveData
     * provides.
     */
    suspend fun getLocations() = remoteDataSource.getLocations()

    /**
     * The no-argument form asks for a new visitor; the next overload passes an existing visitorID.
     */
    suspend fun newVisitor() = remoteDataSource.newVisitor()

    suspend fun newVisitor(visitorID: Int) = remoteDataSource.newVisitor(visitorID)

    suspend fun getHome() = remoteDataSource.getHome()

    suspend fun getHomeScreenAd() = remoteDataSource.getHomeScreenAd()

    suspend fun getAutocomplete(searchText: String, visitId: String) =
        remoteDataSource.getAutocomplete(searchText, visitId)

    /**
     * The location-aware search sends latitude and longitude; the overload below leaves them out.
     */
    suspend fun searchDealers(
        search_term: String,
        latitude: Double,
        longitude: Double,
        visitID: String,
        searchType: Int
    ) = remoteDataSource.searchDealers(search_term, latitude, longitude, visitID, searchType)

    suspend fun searchDealers(search_term: String, visitID: String, searchType: Int) =
        remoteDataSource.searchDealers(search_term, visitID, searchType)

    /**
     * The visit id is a String for search and favourites but an Int for the company, log and
     * people calls.
     */
    suspend fun getFavorites(ids: String, visitID: String) = remoteDataSource.getFavorites(ids, visitID)

    suspend fun getCompanyById(id: Int, latitude: Double, longitude: Double, visitID: Int) =
        remoteDataSource.getCompanyById(id, latitude, longitude, visitID)

    suspend fun getCompanyById(id: Int, visitID: Int) = remoteDataSource.getCompanyById(id, visitID)

    suspend fun getAboutCompanyById(id: Int, latitude: Double, longitude: Double, visitID: Int) =
        remoteDataSource.getAboutCompanyById(id, latitude, longitude, visitID)

    suspend fun getAboutCompanyById(id: Int, visitID: Int) = remoteDataSource.getAboutCompanyById(id, visitID)

    suspend fun postApplicationActionLog(actionID: Int, visitorID: Int) =
        remoteDataSource.postApplicationActionLog(actionID, visitorID)

    suspend fun postCompanyActionLog(companyId: String, actionID: Int, visitorID: Int) =
        remoteDataSource.postCompanyActionLog(companyId, actionID, visitorID)

    suspend fun getCategory(subcategory: String) = remoteDataSource.getCategory(subcategory)

    suspend fun findPeople(searchTerm: String, visitID: Int) = remoteDataSource.findPeople(searchTerm, visitID)
}
