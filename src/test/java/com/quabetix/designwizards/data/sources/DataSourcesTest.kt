/*
 * Checks LocalDataSource's saved favourites, location and visit data in the preferences MyModule
 * provides. It also checks RemoteDataSource turning a server call into a Result: SUCCESS with
 * data, ERROR from an HTTP status, and ERROR from a failed connection. The remote test saves a
 * location before building the dynamic service. It drives resultLiveData by idling the main looper
 * until both of its emissions arrive.
 */
package com.quabetix.designwizards.data.sources

import android.os.Looper
import com.quabetix.designwizards.AppDriver
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.Result.Status.ERROR
import com.quabetix.designwizards.data.sources.Result.Status.LOADING
import com.quabetix.designwizards.data.sources.Result.Status.SUCCESS
import com.quabetix.designwizards.data.sources.local.LocalDataSource
import com.quabetix.designwizards.data.sources.remote.APIService
import com.quabetix.designwizards.data.sources.remote.RemoteDataSource
import com.quabetix.designwizards.di.MyModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.ServerSocket

/** What the app keeps on the device and how a server call turns into a Result. */
@RunWith(RobolectricTestRunner::class)
class DataSourcesTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty.
     */
    private val module = MyModule()
    private val prefs = module.provideSharePreferences()
    private val local = LocalDataSource(prefs)

    @Test
    fun savedFavouritesLocationAndVisit() {
        // With nothing saved, favourites come back as an empty list rather than null.
        assertEquals(emptyList<Int>(), local.getFavoriteIds())
        assertTrue(local.getFavoriteIds() is ArrayList) // the favourite toggle adds to it in place
        assertNull(local.getSelectedLocation())
        assertNull(local.getVisitData())
        local.saveFavorites(listOf(3, 7))
        // Favourites are stored as a JSON array string under the "favorites" key.
        assertEquals("[3,7]", prefs.getString("favorites", null))
        assertEquals(listOf(3, 7), local.getFavoriteIds())
        assertTrue(local.getFavoriteIds() is ArrayList)
        local.saveSelectedLocation(Location("Springfield", "springfield.example"))
        assertEquals(Location("Springfield", "springfield.example"), local.getSelectedLocation())
        local.saveVisitData(VisitData(1001, 101))
        assertEquals(VisitData(1001, 101), local.getVisitData())
    }

    @Test
    fun callResultsSuccessErrorStatusAndException() {
        AppDriver.serverLog() // starts the stub server
        local.saveSelectedLocation(Location("Springfield", "springfield.example"))
        val remote = RemoteDataSource(module.provideAPIService(), module.provideAPIServiceDynamic(local))
        val found = runBlocking { remote.getCompanyById(2, 1001) }
        assertEquals(SUCCESS to "Mario's Pizza", found.status to found.data?.name)

        val seen = mutableListOf<Result<Company>>()
        // observeForever needs no lifecycle owner; the live data is expected to emit LOADING
        // before the call's outcome.
        resultLiveData { remote.getCompanyById(99, 1001) }.observeForever { seen.add(it) }
        // The request completes in real time, so the loop idles the main looper to deliver posted
        // values. It sleeps between passes and gives up after ten seconds, leaving the assert to
        // fail.
        val end = System.currentTimeMillis() + 10000
        while (seen.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(LOADING, ERROR), seen.map { it.status })
        // An unknown id yields ERROR with a message starting with the HTTP code 404.
        assertTrue(seen[1].message, seen[1].message!!.startsWith("404"))

        // A port freed straight away, so connecting to it is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val refused = Retrofit.Builder().baseUrl("http://127.0.0.1:$closedPort/")
            .addConverterFactory(MoshiConverterFactory.create()).build().create(APIService::class.java)
        // The refused connection becomes an ERROR with a non-blank message instead of an exception
        // escaping the call.
        val failed = runBlocking { RemoteDataSource(refused, module.provideAPIServiceDynamic(local)).getLocations() }
        assertEquals(ERROR, failed.status)
        assertTrue(!failed.message.isNullOrBlank())
    }
}
