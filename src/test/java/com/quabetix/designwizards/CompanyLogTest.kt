/*
 * Checks that the results list of the favorites tab reports each shown company to the stub server
 * once. The selected location and nine favorite ids are written to local storage before launch, so
 * the app reaches the main screen without a location pick. The test scrolls the list and compares
 * the ids in each "LOG company" server line with the ids of the rows visible after that scroll.
 */
package com.quabetix.designwizards

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.data.sources.local.LocalDataSource
import com.quabetix.designwizards.di.MyModule
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.main.advertizers.AdapterAdvertiserSearchResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The results list's logging of the companies shown, on the running app. */
@RunWith(RobolectricTestRunner::class)
class CompanyLogTest {
    @Test
    fun visibleCompaniesAreLoggedOnceEach() {
        // Seeded before launch() so the saved location and favorites are already there when the
        // app starts.
        val local = LocalDataSource(MyModule().provideSharePreferences())
        local.saveSelectedLocation(Location("Springfield", "springfield.example"))
        local.saveFavorites((1..9).toList())
        val driver = AppDriver().launch()
        driver.waitFor("the main screen") { driver.activity is MainActivity }
        // Switches tabs the way a tap would; nine favorite ids should fill the list with nine
        // rows.
        driver.activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_favorites
        val list = { driver.fragment()?.view?.findViewById<RecyclerView>(R.id.searchResultList) }
        driver.waitFor("the favourites") { list()?.adapter?.itemCount == 9 }
        val rv = list()!!
        val rows = rv.layoutManager as LinearLayoutManager
        val adapter = rv.adapter as AdapterAdvertiserSearchResult
        val logs = { driver.serverLogSinceStart().lines().filter { it.startsWith("LOG company") } }
        // Takes the id list between "ids=" and " action=1 "; for example "LOG company ids=3,4,5
        // action=1 x" gives "3,4,5".
        val sent = { logs().map { it.substringAfter("ids=").substringBefore(" action=1 ") } }
        // Builds the expected ids for a range of adapter positions, comma-joined in position
        // order, in the same format as sent().
        fun ids(positions: IntRange) = positions.joinToString(",") { adapter.getItemAt(it).company.id.toString() }
        // Waits first for the scroll to go idle and then for the log count to reach lines, so a
        // missing log line times out and an extra one fails a later check.
        fun scroll(dy: Int, lines: Int) {
            rv.smoothScrollBy(0, dy)
            driver.waitFor("the scroll to settle") { rv.scrollState == RecyclerView.SCROLL_STATE_IDLE }
            driver.waitFor("$lines company log lines") { logs().size == lines }
        }

        // A dy far past the content ends on the last rows; every company visible there forms the
        // first batch.
        scroll(100000, 1) // to the end
        val first = rows.findFirstVisibleItemPosition()
        assertEquals(ids(first..rows.findLastVisibleItemPosition()), sent()[0])
        // Two row heights up brings about two earlier rows into view; only positions before the
        // old first visible one are new, hence the exclusive range ending at first.
        scroll(-2 * rv.getChildAt(0).height, 2) // two new rows at the top; the last one shown was sent already
        assertEquals(ids(rows.findFirstVisibleItemPosition() until first), sent()[1])
        // The count stays at 2; the pumps below give any late log line time to show before the
        // final count.
        scroll(100000, 2) // back to the end: every company there was reported, so nothing is sent
        repeat(5) { driver.pump(); Thread.sleep(50) }
        assertEquals(2, logs().size)
    }
}
