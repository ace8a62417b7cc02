/*
 * Exercises the search results screen end to end under Robolectric through AppDriver. Each test
 * launches the app, picks a location, and taps a home icon, tab or menu item. It then checks the
 * rows shown, the requests the app sent, the log lines it posted and the intents it started. The
 * private helpers share one flow: results() drives to a non-empty AdvertisersFragment, names() and
 * row() read the result list, and action() swipes a row open and clicks one of its buttons before
 * pumping. Favourites saved with one row's icon are read back later through the favourites tab in
 * the same driver.
 */
package com.quabetix.designwizards

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.common.swipelayout.SwipeRevealLayout
import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragment
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersFragment
import com.quabetix.designwizards.ui.main.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Results, their sort, row actions, map, action bar autocomplete and favourites. */
@RunWith(RobolectricTestRunner::class)
class ResultsTest {
    /**
     * Dining names in the order the list first shows them; the test below pairs company ids 2, 5
     * and 6 with these entries by index, so index order is also id order.
     */
    private val restaurants = listOf("Mario's Pizza", "Blue Moon Cafe", "Zeta Noodle House")

    /** Launches at [location] (with a fix at its center when [fix]) and taps the home icon [icon]. */
    private fun results(icon: String, fix: Boolean = false, location: String = "Springfield"): AppDriver {
        // A fix is only built when fix is true; otherwise AppDriver gets null, and the search
        // carries no coordinates, as resultsWithoutLocationSearchByTermAlone checks.
        val d = AppDriver(fix, if (fix) AppDriver.fixAt(location) else null).launch().pickLocation(location)
        d.click(icon)
        // Waiting on both the fragment and a non-empty name list keeps callers from reading rows
        // before the adapter is filled. A search with no hits would time out here, so
        // mapOpensWhenNothingWasFound builds its driver by hand.
        d.waitFor("the results") { d.fragment() is AdvertisersFragment && d.names().isNotEmpty() }
        return d
    }

    private fun AppDriver.names() = rows(R.id.searchResultList, R.id.tv_company_name)

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, hence the
     * !!. A row off screen must be scrolled into view first, as
     * mapShowsNoMarkerForACompanyWithoutCoordinates does before row(2).
     */
    private fun AppDriver.row(i: Int) =
        activity.findViewById<RecyclerView>(R.id.searchResultList).findViewHolderForAdapterPosition(i)!!.itemView

    /** Swipes row [i] open and taps its action [button]. */
    private fun AppDriver.action(i: Int, button: Int) {
        // The row's swipe layout is opened before its button is clicked, as a user's swipe would;
        // pump() afterwards lets the click's queued work run before the caller checks intents,
        // dialogs or requests.
        row(i).findViewById<SwipeRevealLayout>(R.id.main_swipabale_view).open(true)
        row(i).findViewById<View>(button).performClick()
        pump()
    }

    /**
     * The card colour for the default state, read from the card's ColorStateList, so it compares
     * directly with a resolved colour int.
     */
    private fun AppDriver.card(i: Int) = row(i).findViewById<CardView>(R.id.front_layout).cardBackgroundColor.defaultColor

    /**
     * Gathers marker titles found under the map view into a fresh list; an empty list means the
     * map shows no marker.
     */
    private fun AppDriver.marker() = mutableListOf<String>().also { AppDriver.collect(activity.findViewById(R.id.map), it) }

    @Test
    fun resultsWithAFixSendItsCoordinatesAndShowRows() {
        val d = results("Dining", fix = true)
        // single() fails unless exactly one search request was sent, so a second load of the same
        // results would also fail the test.
        val search = d.requests("/Search?").single()
        // The fix's coordinates travel as query parameters between the term and the visitor id.
        assertTrue(search, search.contains("/Search?term=restaurants&latitude=39.7817&longitude=-89.6501&vid="))
        assertTrue(search, search.endsWith("&searchType=0"))
        assertEquals(restaurants, d.names())
        assertEquals(listOf("12 Main St, Springfield, IL", "1 Capitol Ave, Springfield, IL", "77 Jefferson St, Springfield, IL"),
            d.rows(R.id.searchResultList, R.id.tv_address))
        // Distances follow row order: Mario's Pizza 2.9 mi, Blue Moon Cafe 0.1 mi, Zeta Noodle
        // House 0.8 mi; the Closest sort below relies on these.
        assertEquals(listOf("2.9 mi", "0.1 mi", "0.8 mi"), d.rows(R.id.searchResultList, R.id.tv_distance))
        // Each row holds its own nested list of external resources; 8, 3 and 4 are the item counts
        // of those nested adapters.
        assertEquals(listOf(8, 3, 4), (0..2).map { d.row(it).findViewById<RecyclerView>(R.id.list_external_resources).adapter!!.itemCount })
        val colour = { c: Int -> ContextCompat.getColor(d.app, c) }
        // The first and third cards use priority_zero and the middle one priority_default.
        assertEquals(listOf(colour(R.color.priority_zero), colour(R.color.priority_default), colour(R.color.priority_zero)),
            (0..2).map { d.card(it) })
        // Logos load asynchronously, so the test polls. The middle row is expected to show no logo
        // while the other two do.
        d.waitFor("the logos") { (0..2).map { d.row(it).findViewById<ImageView>(R.id.im_logo).let { l -> l.isShown && l.drawable != null } } == listOf(true, false, true) }

        // A one-pixel scroll is enough to make the list log the ids of all three visible companies
        // in a single line.
        d.activity.findViewById<RecyclerView>(R.id.searchResultList).smoothScrollBy(0, 1)
        d.waitForLog("LOG company ids=2,5,6 action=0 ")
    }

    @Test
    fun resultsWithoutLocationSearchByTermAlone() {
        val d = results("Dining")
        // Without a fix there are no latitude or longitude parameters: the pattern requires vid to
        // follow the term directly.
        assertTrue(d.requests("/Search?").single().matches(Regex(".*/Search\\?term=restaurants&vid=\\d+&searchType=0")))
        assertEquals(restaurants, d.names())
        // No text anywhere ends in " mi", so rows show no distance without a fix.
        assertTrue(d.texts().none { it.endsWith(" mi") })
    }

    @Test
    fun sortPickerOrdersRowsFeaturedClosestOrAToZ() {
        val d = results("Dining", fix = true)
        // Each sort choice with its expected id order. Closest gives 5, 6, 2 because 0.1 < 0.8 <
        // 2.9 mi. A-Z gives Blue Moon, Mario's, Zeta, that is 5, 2, 6.
        for ((choice, order) in listOf("Featured" to listOf(6, 2, 5), "A-Z" to listOf(5, 2, 6), "Closest" to listOf(5, 6, 2))) {
            d.tap(R.id.imgSort)
            d.click(choice)
            val names = order.map { mapOf(2 to restaurants[0], 5 to restaurants[1], 6 to restaurants[2])[it] }
            // Polling rather than a plain assert, since the re-sorted list may be rebound after
            // the click returns.
            d.waitFor(choice) { d.names() == names }
        }
    }

    @Test
    fun closestPutsCompaniesWithoutAnAddressLast() {
        val d = results("Shopping", fix = true)
        assertEquals(listOf("Hilltop Hardware", "Corner Gift Shop", "Warehouse Outlet"), d.names())
        d.tap(R.id.imgSort)
        d.click("Closest")
        // Closest reorders all three Shopping rows; by the test's name, the row that ends last is
        // the one without an address.
        assertEquals(listOf("Warehouse Outlet", "Hilltop Hardware", "Corner Gift Shop"), d.names())
    }

    @Test
    fun rowActionsCallGuideShareAndSaveAFavourite() {
        // CALL_PHONE is granted up front so the call action starts ACTION_CALL at once instead of
        // asking for the permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val d = results("Dining")
        d.action(0, R.id.btn_call)
        // externalIntents records intents the app sent outward; last() is the one this click
        // produced.
        assertEquals(Intent.ACTION_CALL to "tel:217-555-0123", d.externalIntents.last().let { it.action to it.dataString })
        d.action(0, R.id.btn_direction)
        // Directions use a navigation URI built from the company's coordinates and are addressed
        // to the maps package.
        assertEquals("google.navigation:q=39.8,-89.7", d.externalIntents.last().dataString)
        assertEquals("com.google.android.apps.maps", d.externalIntents.last().`package`)
        d.action(0, R.id.btn_share)
        assertEquals(Intent.ACTION_CHOOSER, d.externalIntents.last().action)
        // Share wraps its send intent in a chooser; the shared text is the website as stored, with
        // no http prefix added.
        assertEquals("marios.example", d.externalIntents.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        d.action(0, R.id.btn_favorite)
        // Waits until four separate log lines for company 2 have arrived, one for each action
        // value from 5 through 8.
        d.waitFor("the logs") { (5..8).all { d.requests("LOG company ids=2 action=$it ").isNotEmpty() } }

        d.tap(R.id.navigation_favorites)
        // The one favourite saved above is all the favourites tab lists.
        d.waitFor("the favourites") { d.title() == "Favorites" && d.names() == listOf("Mario's Pizza") }
    }

    @Test
    fun rowActionsSayWhenPhoneOrWebsiteIsMissing() {
        val d = results("Auto")
        assertEquals(listOf("Springfield Auto Repair"), d.names())
        d.action(0, R.id.btn_call)
        // The Auto company's call action shows a dialog rather than starting a call; OK closes it
        // before going back.
        d.waitForText("No phone number.")
        d.click("OK")
        d.activity.onBackPressed()
        // Back returns to the home fragment, whose icons include Health.
        d.waitFor("home's icons") { d.fragment() is SearchFragment && "Health" in d.texts() }
        d.click("Health")
        d.waitFor("the results") { d.names() == listOf("Evergreen Family Clinic") }
        d.action(0, R.id.btn_share)
        d.waitForText("No website found.")
        // Neither missing-data case started a call or a chooser.
        assertTrue(d.externalIntents.none { it.action == Intent.ACTION_CALL || it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun directionsSayWhenLocationIsMissing() {
        val d = results("Car Care", location = "Shelbyville")
        assertEquals(listOf("Shelbyville Tire & Lube"), d.names())
        d.action(0, R.id.btn_direction)
        d.waitForText("No location found.")
        // The missing-location dialog replaces the view intent, so none was started.
        assertTrue(d.externalIntents.none { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun mapShowsTheSelectedCompanysMarker() {
        val d = results("Dining")
        d.tap(R.id.imgMap)
        // Opening the map marks the first row's company and greys its card.
        assertEquals(listOf("Mario's Pizza"), d.marker())
        assertEquals(Color.LTGRAY, d.card(0))
        // Tapping the second row's body moves both the marker and the grey highlight to it, and
        // the first card gets back its priority colour.
        d.row(1).findViewById<View>(R.id.linearLayout).performClick()
        d.pump()
        assertEquals(listOf("Blue Moon Cafe"), d.marker())
        assertEquals(listOf(ContextCompat.getColor(d.app, R.color.priority_zero), Color.LTGRAY), listOf(d.card(0), d.card(1)))
        // With the map open, a row tap keeps the results screen instead of opening the company
        // page.
        assertTrue(d.fragment() is AdvertisersFragment)
        d.tap(R.id.imgMap)
        // A second tap on the map icon hides the map container again.
        assertFalse(d.activity.findViewById<View>(R.id.map_container).isShown)
    }

    @Test
    fun mapShowsNoMarkerForACompanyWithoutCoordinates() {
        val d = results("Shopping")
        d.tap(R.id.imgMap)
        assertEquals(listOf("Hilltop Hardware"), d.marker())
        // The third Shopping row is scrolled into view so row(2) can find its view holder.
        d.activity.findViewById<RecyclerView>(R.id.searchResultList).scrollToPosition(2)
        d.pump()
        d.row(2).findViewById<View>(R.id.linearLayout).performClick()
        d.pump()
        // Selecting a company with no coordinates clears the marker rather than leaving the
        // previous one.
        assertEquals(emptyList<String>(), d.marker())
    }

    @Test
    fun mapOpensWhenNothingWasFound() {
        val d = AppDriver(false).launch().pickLocation("Shelbyville")
        d.click("Health")
        // Waits for the search to reach the Shelbyville server; the pump gives the empty answer
        // time to arrive and be shown.
        d.waitForLog("GET api.shelbyville.example /Search?term=health")
        d.pump(500)
        d.tap(R.id.imgMap)
        assertTrue(d.activity.findViewById<View>(R.id.map_container).isShown)
        // The map opens even with no results and shows no marker.
        assertEquals(emptyList<String>(), d.marker())
    }

    @Test
    fun actionBarAutocompleteSearchesAgainOrOpensTheCompany() {
        val d = results("Dining")
        d.type(R.id.searchView, "caf")
        // A suggestion naming a term runs a new search with that term, marked with searchType=1
        // instead of the 0 used from the home icons.
        d.pickSuggestion(R.id.searchView, "Cafes")
        d.waitFor("the new results") { d.names() == listOf("Blue Moon Cafe") }
        assertTrue(d.requests("/Search?").last().let { it.contains("term=Cafes&vid=") && it.endsWith("&searchType=1") })
        d.waitForLog("LOG application action=8 ")
        // Typing "au" and then "aut" must offer these three suggestions; "auto" is picked and
        // becomes the new search term.
        d.pickFilteredSuggestion(R.id.searchView, "au", "aut", listOf("Auto Repair", "auto", "Springfield Auto Repair"), "auto")
        d.waitFor("the auto results") { d.names() == listOf("Springfield Auto Repair") }
        assertTrue(d.requests("/Search?").last().contains("term=auto&vid="))
        d.type(R.id.searchView, "zeta")
        // Picking a suggestion that names a company opens its page directly and fetches that
        // company by id.
        d.pickSuggestion(R.id.searchView, "Zeta Noodle House")
        d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && d.title() == "Zeta Noodle House" }
        assertTrue(d.requests("/Company/6?vid=").isNotEmpty())
    }

    @Test
    fun favouritesListTheSavedIdsAndATapRemovesOne() {
        val d = results("Dining")
        // Rows 0 and 2 are companies 2 and 6.
        d.action(0, R.id.btn_favorite)
        d.action(2, R.id.btn_favorite)
        d.tap(R.id.navigation_favorites)
        d.waitFor("the favourites") { d.names() == listOf("Mario's Pizza", "Zeta Noodle House") }
        // Favourite ids are joined with a comma, URL-encoded as %2C, in the order 2 then 6.
        assertTrue(d.requests("/Search/Favorites?ids=2%2C6&vid=").isNotEmpty())
        // Tapping the icon again on the favourites list removes company 2. The tab is then left
        // and reopened so the list is fetched anew.
        d.action(0, R.id.btn_favorite)
        d.tap(R.id.navigation_search)
        d.tap(R.id.navigation_favorites)
        d.waitFor("the favourites") { d.names() == listOf("Zeta Noodle House") }
        // Only id 6 remains in the request.
        assertTrue(d.requests("/Search/Favorites?ids=6&vid=").isNotEmpty())
    }
}
