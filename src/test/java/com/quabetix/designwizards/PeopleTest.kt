/*
 * Runs people search on the people tab against the stub server, with CALL_PHONE granted so that a
 * tap on a person with a number sends ACTION_CALL. The test checks when a request is sent, what
 * the result rows show, and the messages for a missing phone number and for no matches.
 */
package com.quabetix.designwizards

import android.Manifest
import com.quabetix.designwizards.ui.main.people.PeopleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** People search. */
@RunWith(RobolectricTestRunner::class)
class PeopleTest {
    @Test
    fun peopleSearchListsPeopleAndATapCallsOrSaysNoPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val d = AppDriver(false).launch().pickLocation("Springfield")
        d.tap(R.id.navigation_people)
        d.waitFor("the people page") { d.fragment() is PeopleFragment }
        // Neither a one-letter submit nor typing without a submit may send a /People request, as
        // the empty check after the pump confirms.
        d.type(R.id.searchPeople, "s", submit = true)
        d.type(R.id.searchPeople, "smith")
        d.pump(1000)
        assertTrue(d.requests("/People?").isEmpty())
        d.type(R.id.searchPeople, "smith", submit = true)
        d.waitFor("the people") { d.rows(R.id.listPeople, R.id.tv_name) == listOf("John Smith", "Jane Smithers") }
        // The second person has no number and shows empty text, so tapping that row shows a
        // message instead of sending an intent.
        assertEquals(listOf("217-555-0101", ""), d.rows(R.id.listPeople, R.id.tv_phone_number))
        assertEquals(listOf("12 Elm St, Springfield, 62701", "48 Oak Ave, Springfield, 62702"), d.rows(R.id.listPeople, R.id.tv_address))
        assertTrue(d.requests("/People?searchTerm=smith&vid=").isNotEmpty())
        d.waitForLog("LOG application action=0 ")
        d.click("John Smith")
        assertEquals("android.intent.action.CALL tel:217-555-0101", d.externalIntents.last().let { it.action + " " + it.dataString })
        d.click("Jane Smithers")
        d.waitForText("No phone number.")
        d.click("OK")
        // A query that matches nobody shows the empty-result message.
        d.type(R.id.searchPeople, "zz", submit = true)
        d.waitForText("No people found.")
    }
}
