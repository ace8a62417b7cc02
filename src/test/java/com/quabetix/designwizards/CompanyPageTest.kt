/*
 * Exercises the company page, the about page and the nearby-locations list against the stub
 * server. Most tests open Mario's Pizza from the Springfield results through companyFromResults.
 * Others reach a page by a search suggestion, by navigating straight to a company id, or through a
 * menu item. Hand-offs to other apps are read from AppDriver.externalIntents instead of being
 * carried out. List dialogs are driven through the AlertDialog's ListView, and server requests and
 * log lines are matched as substrings of the stub server's output.
 */
package com.quabetix.designwizards

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragment
import com.quabetix.designwizards.ui.main.advertiserscreen.NearByLocationsFragment
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The company page, the about page and nearby locations. */
@RunWith(RobolectricTestRunner::class)
class CompanyPageTest {

    /** Opens [name] from its row in the Springfield results of the home icon [icon], location refused. */
    private fun companyFromResults(icon: String = "Dining", name: String = "Mario's Pizza"): AppDriver {
        // Granted up front because the Call action sends ACTION_CALL; AppDriver itself only grants
        // or denies the location permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val d = AppDriver(false).launch().pickLocation("Springfield")
        d.click(icon)
        d.waitForText(name)
        d.click(name)
        // Waiting for both the fragment type and the action bar title makes sure the page shows
        // this company and not just an empty page.
        d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && d.title() == name }
        return d
    }

    /**
     * Reads the items of the shown AlertDialog as strings in list order; a dialog of another type
     * fails the cast.
     */
    private fun AppDriver.dialogItems() = (latestDialog() as AlertDialog).listView.let { l -> (0 until l.count).map { "${l.adapter.getItem(it)}" } }

    /**
     * The position comes from the label's index in dialogItems(), so an item is chosen by its
     * text; the null view and id 0 are enough to fire the dialog's item listener.
     */
    private fun AppDriver.pickInDialog(text: String) {
        (latestDialog() as AlertDialog).listView.performItemClick(null, dialogItems().indexOf(text), 0)
        pump()
    }

    /**
     * Renders the last external intent as "action data", for example "android.intent.action.CALL
     * tel:217-555-0124".
     */
    private fun AppDriver.opened() = externalIntents.last().let { it.action + " " + it.dataString }

    @Test
    fun companyPageFromAResultShowsTheCompany() {
        val d = companyFromResults()
        d.waitFor("the image") { "[imgAdvertiser]" in d.texts() }
        assertTrue(d.texts().containsAll(listOf("Get directions", "12 Main St\nSpringfield, IL", "Call", "217-555-0123",
            "Nearby locations", "Email", "Website", "Menu", "YouTube", "Instagram", "Favorite", "Share", "Hours of operation",
            "Today - 11am-10pm\nDaily 11am-10pm", "Description", "Wood-fired pizza, delivery and catering.", "Categories", "- Restaurants\n- Pizza")))
        // Opened from a result row, the page must fill itself without requesting /Company/2.
        assertTrue(d.requests("/Company/2?").isEmpty())
        d.waitForLog("LOG company ids=2 action=2 ")
    }

    @Test
    fun companyPageActions() {
        val d = companyFromResults()
        d.click("Get directions")
        // With two addresses, Get directions asks which one to use, and the picked address is sent
        // with its own coordinates.
        assertEquals(listOf("12 Main St", "350 Wabash Ave"), d.dialogItems())
        d.pickInDialog("350 Wabash Ave")
        assertEquals("android.intent.action.VIEW google.navigation:q=39.75,-89.6", d.opened())
        d.click("Call")
        // Two phone numbers likewise give a choice, and the chosen number goes into the tel: URI.
        assertEquals(listOf("217-555-0123", "217-555-0124"), d.dialogItems())
        d.pickInDialog("217-555-0124")
        assertEquals("android.intent.action.CALL tel:217-555-0124", d.opened())
        d.click("Email")
        assertTrue(d.opened().endsWith("&to=orders@marios.example"))
        d.click("Website")
        assertEquals("android.intent.action.VIEW http://marios.example", d.opened())
        d.click("Menu")
        assertEquals("android.intent.action.VIEW http://marios.example/menu", d.opened())
        d.click("Share")
        assertEquals(Intent.ACTION_CHOOSER, d.externalIntents.last().action)
        d.click("Favorite")
        assertTrue("Favorited" in d.texts())
        // Each listed action number must appear at least once for company 2; their order is not
        // checked.
        d.waitFor("the logs") { listOf(20, 19, 15, 14, 18, 23).all { d.requests("LOG company ids=2 action=$it ").isNotEmpty() } }
    }

    @Test
    fun companyWithoutWebsiteOrWithAnAddressWithoutCoordinatesShowsItsPage() {
        // This company has no website, so its button is missing. It has a single address with no
        // coordinates, so the dialog lists one item, Share shows the error, and its nearby row
        // cannot be located.
        val d = companyFromResults("Shopping", "Hilltop Hardware")
        assertFalse("Website" in d.texts())
        d.click("Get directions")
        assertEquals(listOf("9 Hill Rd"), d.dialogItems())
        d.click("cancel")
        d.click("Share")
        d.waitForText("Something went wrong.")
        d.click("OK")
        d.click("Nearby locations")
        d.waitFor("the nearby list") { d.fragment() is NearByLocationsFragment && "Hill Rd warehouse" in d.texts() }
        d.click("Hill Rd warehouse")
        d.waitForText("Could not find the location.")
    }

    @Test
    fun leavingThePageBeforeItsImageComesIsSafe() {
        val d = companyFromResults()
        // The fragment is kept so that its view can be checked after back is pressed.
        val page = d.fragment()!!
        d.activity.onBackPressed()
        // Runs the pop at once, so the page's view is already null while its image request is
        // still unanswered.
        page.parentFragmentManager.executePendingTransactions()
        assertNull(page.view)
        // The image request is still answered after the page is gone. The test passes only if the
        // late reply and the 20 pumps after it raise nothing.
        d.waitForLog("/SparkImage/")
        d.waitFor("the results") { d.fragment() is AdvertisersFragment }
        repeat(20) { d.pump(); Thread.sleep(50) }
    }

    @Test
    fun companyPageByIdSendsTheFixAndGuidesToItsOnlyAddress() {
        // The Springfield fix is granted and simulated, so its coordinates go into the /Company
        // request checked below.
        val d = AppDriver(true, AppDriver.fixAt("Springfield")).launch().pickLocation("Springfield")
        d.type(R.id.searchView, "blue")
        d.pickSuggestion(R.id.searchView, "Blue Moon Cafe")
        d.waitFor("the company page") { d.title() == "Blue Moon Cafe" && "Get directions" in d.texts() }
        assertTrue(d.requests("/Company/5?latitude=39.7817&longitude=-89.6501&vid=").isNotEmpty())
        d.click("Get directions")
        // With a single address, Get directions goes straight to navigation without a dialog.
        assertEquals("android.intent.action.VIEW google.navigation:q=39.783,-89.652", d.opened())
        d.waitForLog("LOG company ids=5 action=10 ")
    }

    @Test
    fun unknownCompanySaysSomethingWentWrong() {
        val d = AppDriver(false).launch().pickLocation("Springfield")
        // Navigates straight to an id the stub server does not know, so the page requests
        // /Company/99 and shows the error text.
        d.fragment()!!.findNavController().navigate(R.id.advertiserScreenFragment, bundleOf("company_id" to 99))
        d.waitForText("Something went wrong.")
        assertTrue(d.requests("/Company/99?vid=").isNotEmpty())
    }

    @Test
    fun aboutPageShowsTheCompanyOfTheResourceId() {
        val d = AppDriver(true, AppDriver.fixAt("Springfield")).launch().pickLocation("Springfield")
        // Fires the About menu item the way a user's pick would.
        shadowOf(d.activity).clickMenuItem(R.id.navigation_about)
        d.waitFor("the about page") { d.title() == "Directory Publishing Co." && "[imgAdvertiser]" in d.texts() }
        // The about page asks the directory host with resource id 1, not the location's own host,
        // and it sends the fix along.
        assertTrue(d.requests("GET api.directory.example /About/1?latitude=39.7817&longitude=-89.6501&vid=").isNotEmpty())
        assertTrue(d.texts().containsAll(listOf("100 Publisher Way\nSpringfield, IL", "Our blog", "Facebook")))
    }

    @Test
    fun nearbyLocationsSelectARowOrOpenThePageWithThatAddressFirst() {
        val d = companyFromResults()
        d.click("Nearby locations")
        val list = { d.activity.findViewById<RecyclerView>(R.id.listNearByLocations) }
        d.waitFor("the nearby list") { d.fragment() is NearByLocationsFragment && list()?.adapter?.itemCount == 3 }
        // The first two rows are the company's two addresses, and the title stays the company's
        // name.
        assertEquals(listOf("12 Main St", "350 Wabash Ave"), d.rows(R.id.listNearByLocations, R.id.tv_address).take(2))
        assertEquals("Mario's Pizza", d.title())
        // Collecting the map view's texts yields the marker's label, so a one-item list means the
        // marker shows a single address.
        val marker = { mutableListOf<String>().also { AppDriver.collect(d.activity.findViewById(R.id.map), it) } }
        assertEquals(listOf("12 Main St"), marker())
        d.click("350 Wabash Ave")
        assertEquals(listOf("350 Wabash Ave"), marker())
        // Position 2 may not be bound until it is scrolled into view, so the test scrolls and
        // pumps before looking up its view holder.
        list().scrollToPosition(2)
        d.pump()
        list().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The third row cannot be located, and after the error the marker stays on the previous
        // address.
        d.waitForText("Could not find the location.")
        d.click("OK")
        assertEquals(listOf("350 Wabash Ave"), marker())
        // The row's own button opens the company page with that row's address and phone shown
        // first.
        list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnGotoAdvertisingScreen).performClick()
        d.waitFor("the company page") { d.fragment() is AdvertiserScreenFragment && "350 Wabash Ave\nSpringfield, IL" in d.texts() }
        assertTrue("217-555-0124" in d.texts())
        d.waitForLog("LOG company ids=2 action=17 ")
    }
}
