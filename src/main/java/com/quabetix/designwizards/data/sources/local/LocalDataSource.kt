/*
 * Keeps the user's selected location, visit data and favorite ids on the device as text in the
 * injected SharedPreferences, each saver paired with a getter that reads the same key. Saves use
 * an editor with apply(), so a later get on the same preferences sees the new value at once while
 * the disk write finishes in the background. Getters parse with a newly built Moshi instance and
 * treat an absent or empty string as nothing stored.
 */
package com.quabetix.designwizards.data.sources.local

import android.content.SharedPreferences
import com.quabetix.designwizards.common.convertToJson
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
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import org.json.JSONArray
import javax.inject.Inject

class LocalDataSource @Inject constructor(private val sharedPreferences: SharedPreferences) : DataSource {
    override suspend fun getHome(): Result<ResponseHome> {
        TODO("Not yet implemented")
    }

    override suspend fun getLocations(): Result<List<Location>> {
        TODO("Not yet implemented")
    }

    override fun saveSelectedLocation(location: Location) {
        // The text comes from the convertToJson extension, and getSelectedLocation reads it back
        // with Moshi's Location adapter, so both sides must agree on the field layout.
        sharedPreferences.edit().putString("selected_location", location.convertToJson()).apply()
    }

    override fun getSelectedLocation(): Location? {
        val locationString = sharedPreferences.getString("selected_location", null)
        // A missing key (getString falls back to the null default) or an empty string returns null
        // without calling Moshi; otherwise fromJson returns null for a stored JSON null and throws
        // if the text is not valid Location JSON.
        return if (locationString.isNullOrEmpty())
            null else Moshi.Builder().build().adapter(Location::class.java).fromJson(locationString)
    }

    override suspend fun newVisitor(): Result<VisitData> {
        TODO("Not yet implemented")
    }

    override suspend fun newVisitor(visitorID: Int): Result<VisitData> {
        TODO("Not yet implemented")
    }

    override fun saveVisitData(visitData: VisitData) {
        // Replaces any earlier visit data under visit_data, the key getVisitData reads.
        sharedPreferences.edit().putString("visit_data", visitData.convertToJson()).apply()
    }

    override fun getVisitData(): VisitData? {
        val visitDataString = sharedPreferences.getString("visit_data", null)
        // Same rule as getSelectedLocation: absent or empty text gives null, anything else goes
        // through the VisitData adapter.
        return if (visitDataString.isNullOrEmpty())
            null else Moshi.Builder().build().adapter(VisitData::class.java).fromJson(visitDataString)
    }

    override suspend fun getAutocomplete(term: String, vid: String): Result<List<AutoCompleteItem>> {
        TODO("Not yet implemented")
    }

    override suspend fun getHomeScreenAd(): Result<Ad> {
        TODO("Not yet implemented")
    }

    override suspend fun searchDealers(
        term: String,
        latitude: Double,
        longitude: Double,
        vid: String,
        searchType: Int
    ): Result<ResponseSearchResult> {
        TODO("Not yet implemented")
    }

    override suspend fun searchDealers(term: String, vid: String, searchType: Int): Result<ResponseSearchResult> {
        TODO("Not yet implemented")
    }

    override suspend fun getFavorites(ids: String, vid: String): Result<ResponseSearchResult> {
        TODO("Not yet implemented")
    }

    override suspend fun getAboutCompanyById(id: Int, latitude: Double, longitude: Double, vid: Int): Result<Company> {
        TODO("Not yet implemented")
    }

    override suspend fun getCompanyById(id: Int, latitude: Double, longitude: Double, vid: Int): Result<Company> {
        TODO("Not yet implemented")
    }

    override suspend fun getAboutCompanyById(id: Int, vid: Int): Result<Company> {
        TODO("Not yet implemented")
    }

    override suspend fun getCompanyById(id: Int, vid: Int): Result<Company> {
        TODO("Not yet implemented")
    }

    override suspend fun postApplicationActionLog(actionID: Int, visitorID: Int): Result<ResponseBody> {
        TODO("Not yet implemented")
    }

    override suspend fun postCompanyActionLog(companyId: String, actionID: Int, visitorID: Int): Result<ResponseBody> {
        TODO("Not yet implemented")
    }

    override fun saveFavorites(ids: List<Int>) {
        // org.json writes the ids as a JSON array, so listOf(3, 7) is stored as [3,7], which
        // getFavoriteIds parses back to the same list.
        sharedPreferences.edit().putString("favorites", JSONArray(ids).toString()).apply()
    }

    override fun getFavoriteIds(): List<Int> {
        val favoritesString = sharedPreferences.getString("favorites", null)
        // Nothing stored gives a new empty list. Otherwise Moshi needs a List<Integer> type token,
        // built with the boxed Integer class because generic type arguments cannot be primitive
        // int. The parsed list is asserted non-null, so a stored JSON null would throw.
        return if (favoritesString.isNullOrEmpty()) ArrayList() else Moshi.Builder().build()
            .adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
            .fromJson(favoritesString)!!
    }

    override suspend fun getCategory(subcategory: String): Result<List<CategoryContent>> {
        TODO("Not yet implemented")
    }

    override suspend fun findPeople(searchTerm: String, vid: Int): Result<List<People>> {
        TODO("Not yet implemented")
    }
}
