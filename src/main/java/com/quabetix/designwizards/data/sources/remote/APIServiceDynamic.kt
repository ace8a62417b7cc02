/*
 * Retrofit interface for the endpoints on the selected location's site, which MyModule uses as the
 * base URL. Each suspending method returns the raw Response, whose status the caller must check
 * before reading the body.
 */
package com.quabetix.designwizards.data.sources.remote

import com.quabetix.designwizards.data.models.Ad
import com.quabetix.designwizards.data.models.AutoCompleteItem
import com.quabetix.designwizards.data.models.CategoryContent
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseHome
import com.quabetix.designwizards.data.sources.remote.requestandreponses.ResponseSearchResult
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface APIServiceDynamic {

    @GET("Home")
    suspend fun getHome(): Response<ResponseHome>

    @GET("Home/Ad")
    suspend fun getHomeScreenAd(): Response<Ad>

    @GET("Search/Autocomplete")
    suspend fun getAutocomplete(
        @Query("term") term: String,
        @Query("vid") vid: String
    ): Response<List<AutoCompleteItem>>

    /**
     * Queries follow the parameter order, so term oak, vid 7 and searchType 1 at 40.0, -75.0
     * request Search?term=oak&latitude=40.0&longitude=-75.0&vid=7&searchType=1.
     */
    @GET("Search")
    suspend fun searchDealers(
        @Query("term") term: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("vid") vid: String,
        @Query("searchType") searchType: Int
    ): Response<ResponseSearchResult>

    /**
     * Same Search path without the coordinate queries.
     */
    @GET("Search")
    suspend fun searchDealers(
        @Query("term") term: String,
        @Query("vid") vid: String,
        @Query("searchType") searchType: Int
    ): Response<ResponseSearchResult>

    /**
     * ids goes out as a single query value.
     */
    @GET("Search/Favorites")
    suspend fun getFavorites(
        @Query("ids") ids: String,
        @Query("vid") vid: String
    ): Response<ResponseSearchResult>

    /**
     * The two Company overloads differ only by the coordinate queries, just like the About pair in
     * APIService.
     */
    @GET("Company/{id}")
    suspend fun getCompanyById(
        @Path("id") id: Int,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("vid") vid: Int
    ): Response<Company>

    @GET("Company/{id}")
    suspend fun getCompanyById(
        @Path("id") id: Int,
        @Query("vid") vid: Int
    ): Response<Company>

    /**
     * The log calls are POSTs that carry their values in the query string rather than a body, and
     * their reply is read as a raw ResponseBody.
     */
    @POST("Log/Application")
    suspend fun postApplicationActionLog(
        @Query("actionID") actionID: Int,
        @Query("visitorID") visitorID: Int
    ): Response<ResponseBody>

    @POST("Log/Company")
    suspend fun postCompanyActionLog(
        @Query("companyID") companyId: String,
        @Query("actionID") actionID: Int,
        @Query("visitorID") visitorID: Int
    ): Response<ResponseBody>

    /**
     * subcategory is the only parameter, so no vid is sent.
     */
    @GET("Category")
    suspend fun getCategory(@Query("subcategory") subcategory: String): Response<List<CategoryContent>>

    /**
     * The people search sends vid as an Int.
     */
    @GET("People")
    suspend fun findPeople(
        @Query("searchTerm") searchTerm: String,
        @Query("vid") vid: Int
    ): Response<List<People>>
}
