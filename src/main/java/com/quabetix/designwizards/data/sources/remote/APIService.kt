/*
 * Retrofit interface for the endpoints on the fixed BASE_URL. It covers the location list, new and
 * returning visitors, and the About company lookup with or without coordinates.
 */
package com.quabetix.designwizards.data.sources.remote

import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.VisitData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface APIService {

    @GET("Locations")
    suspend fun getLocations(): Response<List<Location>>

    @GET("Visitor/New")
    suspend fun newVisitor(): Response<VisitData>

    @GET("Visitor/Return/{visitorID}")
    suspend fun newVisitor(@Path("visitorID") visitorID: Int): Response<VisitData>

    @GET("About/{id}")
    suspend fun getAboutCompanyById(
        @Path("id") id: Int,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("vid") vid: Int
    ): Response<Company>

    /**
     * Same About path, sending only the vid query.
     */
    @GET("About/{id}")
    suspend fun getAboutCompanyById(
        @Path("id") id: Int,
        @Query("vid") vid: Int
    ): Response<Company>
}
