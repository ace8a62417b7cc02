/*
 * Tests the home screen after Springfield is picked with location refused. It covers the heading
 * icons in grid and list mode, the ad's timed reload and what a tap on it opens, and autocomplete
 * on the search view. Results are read from the bound rows of searchResultList, and request counts
 * come from the stub server's log since launch.
 */
package com.quabetix.designwizards

import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragment
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersFragment
import com.quabetix.designwizards.ui.main.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen's heading icons, ad and autocomplete. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun AppDriver.results() = rows(R.id.searchResultList, R.id.tv_company_name)

    @Test
    fun headingIconsShowAsGridOrListAndATapOpensResults() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        // Requiring the line to end in "/Home" leaves out /Home/Ad and other paths, so exactly one
        // home request is expected.
        assertEquals(1, d.requests("GET api.springfield.example /Home").count { it.endsWith("/Home") })
        assertEquals(listOf("Dining", "Auto", "Health", "Shopping"), d.rows(R.id.listCategory, R.id.txtGridTitle))
        // list_mode toggles the layout: the first tap shows list rows with [ivNormal], and the
        // second returns to the grid with one [ivGrid] per heading, four in all.
        d.tap(R.id.list_mode)
        d.waitFor("the list") { "[ivNormal]" in d.texts() && "[ivGrid]" !in d.texts() }
        assertEquals(listOf("Dining", "Auto"), d.rows(R.id.listCategory, R.id.txtTitle).take(2))
        d.tap(R.id.list_mode)
        d.waitFor("the grid") { d.texts().count { it == "[ivGrid]" } == 4 }

        d.click("Dining")
        d.waitFor("the results") { d.results() == listOf("Mario's Pizza", "Blue Moon Cafe", "Zeta Noodle House") }
        // The title and the search term are the heading's term "restaurants", not its label
        // "Dining".
        assertEquals("restaurants", d.title())
        assertTrue(d.requests("/Search?").single().contains("term=restaurants&vid="))
        d.waitForLog("LOG application action=9")
    }

    @Test
    fun adReloadsEveryFiveSecondsAndATapOpensItsCompany() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        d.waitFor("the ad") { "[imgAd]" in d.texts() }
        // Counts only the /Home/Ad requests, by the end of each log line.
        val ads = { d.requests("GET api.springfield.example /Home/Ad").count { it.endsWith("/Home/Ad") } }
        val first = ads()
        // After one reload, 4000 ms of looper time must bring no new request, and the next wait
        // then expects exactly one more, which bounds the interval between 4 and about 5 seconds.
        d.waitFor("a reload") { ads() > first }
        val reloaded = ads()
        d.pump(4000)
        assertEquals(reloaded, ads())
        d.waitFor("the next reload") { ads() == reloaded + 1 }

        // Tapping the ad opens the advertised company's page.
        d.tap(R.id.imgAd)
        d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && d.title() == "Mario's Pizza" }
        d.waitForLog("LOG company ids=2 action=21")
    }

    @Test
    fun autocompleteOpensResultsOrTheCompanyPage() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        // After one typed letter and a second of looper time, no autocomplete request may have
        // been sent.
        d.type(R.id.searchView, "p")
        d.pump(1000)
        assertTrue(d.requests("/Search/Autocomplete").isEmpty())
        // Each triple gives the typed text, the suggestion to pick and the expected search
        // parameter. A null parameter marks a company suggestion, which opens the company page
        // instead of results.
        for ((typed, pick, search) in listOf(Triple("pizz", "Pizza", "term=Pizza&vid="),
                Triple("deli", "delivery", "term=delivery&vid="), Triple("pizz", "Mario's Pizza", null))) {
            d.type(R.id.searchView, typed)
            d.pickSuggestion(R.id.searchView, pick)
            if (search == null) {
                d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && d.title() == "Mario's Pizza" }
                assertTrue(d.requests("/Company/2?vid=").isNotEmpty())
            } else {
                d.waitFor("the results") { d.fragment() is AdvertisersFragment && d.results() == listOf("Mario's Pizza") }
                assertTrue(d.requests("/Search?").last().contains(search))
                // Goes back home between rounds so the next typing reaches the home search view.
                d.activity.onBackPressed()
                d.waitFor("home") { d.fragment() is SearchFragment }
            }
        }
        assertTrue(d.requests("/Search/Autocomplete?term=pizz&vid=").isNotEmpty())
        // Only the two term picks search, in order, with searchType 1 for "Pizza" and 3 for
        // "delivery"; the company pick adds no search.
        assertTrue(d.requests("/Search?").map { it.substringAfter("searchType=") } == listOf("1", "3"))
    }

    @Test
    fun aPickFromTheDropdownFilteredByTypingOpensWhatWasPicked() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        // "au" must bring more suggestions than the three filtered ones; "aut" then narrows the
        // shown dropdown before a new lookup, and the pick must still open that company.
        d.pickFilteredSuggestion(R.id.searchView, "au", "aut", listOf("Auto Repair", "auto", "Springfield Auto Repair"), "Springfield Auto Repair")
        d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && d.title() == "Springfield Auto Repair" }
    }
}
