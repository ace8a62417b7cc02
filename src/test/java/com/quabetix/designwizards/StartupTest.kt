/*
 * Covers start-up under Robolectric: the splash registering a new or returning visitor, the
 * failure dialog when no visitor can be made, the location list and its saved mark, the main
 * screen's tabs and menu, and the coupons tab. Tests drive AppDriver and inspect its current
 * activity, fragment, title and the stub server's log. serverLogSinceStart keeps log checks to
 * what a single launch caused. marks() reads each location row's title with whether its selected
 * mark is visible.
 */
package com.quabetix.designwizards

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragment
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersFragment
import com.quabetix.designwizards.ui.main.category.CategoryFragment
import com.quabetix.designwizards.ui.main.coupons.CouponsFragment
import com.quabetix.designwizards.ui.main.people.PeopleFragment
import com.quabetix.designwizards.ui.main.search.SearchFragment
import com.quabetix.designwizards.ui.selectlocation.SelectLocationActivity
import com.quabetix.designwizards.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Splash, location selection, the main screen's navigation, coupons. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /** Each location row: its name and whether its mark is shown. */
    private fun marks(d: AppDriver) = d.activity.findViewById<RecyclerView>(R.id.listLocations).children
        .map { it.findViewById<TextView>(R.id.txtTitle).text.toString() to it.findViewById<ImageView>(R.id.imgSelected).isShown }.toList()

    @Test
    fun splashRegistersNewVisitorThenReturningOne() {
        // A first launch has no saved visitor, so the splash asks for a new one and then shows the
        // location list.
        val first = AppDriver(false).launch()
        first.waitFor("the location list") { first.activity is SelectLocationActivity }
        val log = first.serverLogSinceStart()
        assertTrue(log, log.contains("GET api.directory.example /Visitor/New"))
        // The new visitor id is taken from the server log so later lines can be matched against
        // that exact id.
        val visitor = Regex("VISIT new visitor=(\\d+)").find(log)!!.groupValues[1]
        first.pickLocation("Springfield")
        // Picking a location makes the app log an application action for that same visitor.
        first.waitForLog("LOG application action=1 visitor=$visitor")

        // A second driver in the same test skips the location list and goes to the main screen.
        // The splash asks for /Visitor/Return with the saved id and never calls /Visitor/New.
        val again = AppDriver(false).launch()
        again.waitFor("the main screen") { again.activity is MainActivity }
        val log2 = again.serverLogSinceStart()
        assertTrue(log2, log2.contains("GET api.directory.example /Visitor/Return/$visitor"))
        assertTrue(log2, log2.contains("VISIT return visitor=$visitor"))
        assertFalse(log2, log2.contains("/Visitor/New"))
    }

    @Test
    fun firstLaunchWithoutAVisitorSaysSoAndCloses() {
        val d = AppDriver(false)
        val port = System.getProperty("http.proxyPort")
        // Points the HTTP proxy at a port taken from a ServerSocket that is closed at once, so the
        // launch's requests cannot connect; finally puts the earlier value back.
        System.setProperty("http.proxyPort", java.net.ServerSocket(0).use { it.localPort }.toString())
        try {
            d.launch().waitForText("Something went wrong.")
        } finally {
            System.setProperty("http.proxyPort", port)
        }
        d.click("OK")
        // OK finishes the splash.
        assertTrue(d.activity.isFinishing)
        d.pump(1000)
        // After a second of pumping the driver still holds the splash, since nothing started
        // another screen.
        assertTrue(d.activity is SplashActivity)
    }

    @Test
    fun locationListMarksTheSavedOneAndATapOpensItsHome() {
        val d = AppDriver(false).launch()
        d.waitFor("the locations") { d.activity is SelectLocationActivity && marks(d).size == 3 }
        // On a first run no row is marked.
        assertEquals(listOf("Springfield" to false, "Shelbyville" to false, "Capital City" to false), marks(d))
        d.pickLocation("Shelbyville")
        // Choosing Shelbyville loads that location's home, whose icons include Car Care.
        assertTrue(d.texts().contains("Car Care"))
        val log = d.serverLogSinceStart()
        // The location list comes from the directory host, and the home from the chosen location's
        // own host.
        assertTrue(log, log.contains("GET api.directory.example /Locations") && log.contains("GET api.shelbyville.example /Home"))
        d.waitForLog("LOG application action=4 ")

        // A new location activity is built and swapped into the driver to see the list as it looks
        // once a location is saved.
        d.activity = Robolectric.buildActivity(SelectLocationActivity::class.java).setup().visible().get()
        d.waitFor("the locations") { marks(d).size == 3 }
        // Only the saved Shelbyville row is marked now.
        assertEquals(listOf("Springfield" to false, "Shelbyville" to true, "Capital City" to false), marks(d))
    }

    @Test
    fun mainScreenNavigatesAmongTopLevelScreens() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        assertTrue(d.fragment() is SearchFragment)
        // Each tab id with the fragment class and title it should show.
        for ((tab, screen, title) in listOf(Triple(R.id.navigation_category, CategoryFragment::class, "Categories"),
                Triple(R.id.navigation_people, PeopleFragment::class, "People"),
                Triple(R.id.navigation_favorites, AdvertisersFragment::class, "Favorites"),
                Triple(R.id.navigation_search, SearchFragment::class, "Search"))) {
            d.tap(tab)
            d.waitFor(title) { screen.isInstance(d.fragment()) }
            assertEquals(title, d.title())
        }
        // About is reached through the options menu; it opens an AdvertiserScreenFragment titled
        // "About".
        shadowOf(d.activity).clickMenuItem(R.id.navigation_about)
        d.waitFor("the about page") { d.fragment() is AdvertiserScreenFragment }
        assertEquals("About", d.title())
    }

    @Test
    fun couponsPageOpens() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        d.tap(R.id.navigation_coupons)
        d.waitFor("the coupons page") { d.fragment() is CouponsFragment }
        assertEquals("Coupons", d.title())
    }
}
