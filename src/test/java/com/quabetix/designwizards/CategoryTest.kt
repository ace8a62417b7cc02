/*
 * Drives the category tab of the running app against the stub server through AppDriver, with
 * location refused and Springfield picked. A shared helper opens the tab and waits for the exact
 * top-level names. Each test then clicks down the tree and checks the shown rows, the server's
 * request lines and the screen's texts.
 */
package com.quabetix.designwizards

import com.quabetix.designwizards.ui.main.advertizers.AdvertisersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The category tree. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    /**
     * Reads txtCategoryName only from rows the RecyclerView has bound, in adapter order, so an
     * unbound position drops out of the list.
     */
    private fun AppDriver.names() = rows(R.id.listCategory, R.id.txtCategoryName)

    /**
     * Waiting for the exact top level means later clicks land on loaded rows rather than on a
     * stale or empty list.
     */
    private fun categories(): AppDriver {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        d.tap(R.id.navigation_category)
        d.waitFor("the top level") { d.names() == listOf("Food & Dining", "Automotive", "Health & Medical", "Shopping") }
        return d
    }

    @Test
    fun categoriesDrillDownToResultsOfTheSubCategory() {
        val d = categories()
        // The top level must have come from a request whose subcategory parameter is empty.
        assertTrue(d.requests("/Category?subcategory=").any { it.endsWith("subcategory=") })
        d.click("Food & Dining")
        d.waitFor("Food & Dining") { d.names() == listOf("Restaurants", "Pizza", "Cafes", "Asian") }
        d.click("Asian")
        d.waitFor("Asian") { d.names() == listOf("Noodles") }
        assertTrue(d.requests("/Category?subcategory=Asian").isNotEmpty())
        d.click("Noodles")
        // The leaf Noodles ends on the results screen with a single company row.
        d.waitFor("the results") {
            d.fragment() is AdvertisersFragment && d.rows(R.id.searchResultList, R.id.tv_company_name) == listOf("Zeta Noodle House")
        }
        // single() also fails if more than one search went out, so this checks both the count and
        // the term.
        assertTrue(d.requests("/Search?").single().contains("term=Noodles&vid="))
        assertTrue(d.requests("/Search?").single().endsWith("&searchType=1"))
        // Compared as a list, [1, 2] means exactly one action=6 line and two action=7 lines; the
        // wait lets log lines arrive after the screen has changed.
        d.waitFor("the logs") { listOf("action=6", "action=7").map { a -> d.requests("LOG application $a ").size } == listOf(1, 2) }
    }

    @Test
    fun aCategoryWithNothingInItSaysSo() {
        val d = categories()
        d.click("Shopping")
        // The empty Shopping level is checked only by its message text.
        d.waitForText("No category found.")
    }
}
