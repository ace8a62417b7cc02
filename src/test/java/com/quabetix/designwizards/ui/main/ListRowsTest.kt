/*
 * Builds result rows and people rows from hand-made models and checks their text, visibility, card
 * colours, favourite icon and action icons without launching any screen. rows() lays an adapter
 * out in a tall RecyclerView so every position has a bound view holder. results() wraps each
 * company as a SearchResult with 0 and passes a base URL, visitor 1001 and the favourite ids.
 * actions() reads a row's nested resource list through reflection.
 */
package com.quabetix.designwizards.ui.main

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.R
import com.quabetix.designwizards.data.models.Address
import com.quabetix.designwizards.data.models.Company
import com.quabetix.designwizards.data.models.ExternalResource
import com.quabetix.designwizards.data.models.People
import com.quabetix.designwizards.data.sources.remote.requestandreponses.SearchResult
import com.quabetix.designwizards.ui.main.advertizers.AdapterAdvertiserSearchResult
import com.quabetix.designwizards.ui.main.people.AdapterPeople
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a results row and a people row show, from hand-built data. */
@RunWith(RobolectricTestRunner::class)
class ListRowsTest {
    /**
     * A context wrapped in the app theme, so row layouts inflate with the app's styles.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /** The adapter's rows as a list lays them out, so that each row knows its position. */
    private fun <H : RecyclerView.ViewHolder> rows(adapter: RecyclerView.Adapter<H>): List<View> {
        val list = RecyclerView(parent.context).also { it.layoutManager = LinearLayoutManager(parent.context); it.adapter = adapter }
        // An exact 20000-pixel height lets every row be laid out and bound; a shorter list would
        // leave later positions without a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun results(vararg companies: Company, favorites: List<Int> = emptyList()) =
        rows(AdapterAdvertiserSearchResult(companies.map { SearchResult(it, 0) }, "http://springfield.example", 1001, favorites))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Types of the row's action icons, in order. */
    @Suppress("UNCHECKED_CAST")
    private fun View.actions(): List<Int> {
        val adapter = findViewById<RecyclerView>(R.id.list_external_resources).adapter!!
        // The nested adapter's private "list" field holds the resources it shows.
        val list = adapter.javaClass.getDeclaredField("list").apply { isAccessible = true }.get(adapter)
        return (list as List<ExternalResource>).map { it.type }
    }

    @Test
    fun resultRowAddressAndActions() {
        val main = Address("12 Main St", "Springfield", "IL", phone = "217-555-0123", distance = 1.5)
        // Four companies differing in address and contact data, destructured in row order.
        val (full, noStreet, noCity, none) = results(
            Company(1, "Full", listOf(main, Address(city = "Springfield")), "a@b.example", "marios.example",
                listOf(ExternalResource(201, "Menu", 1, "x"), ExternalResource(202, "YouTube", 3, "y")), logo = false),
            Company(2, "No street", listOf(Address(city = "Springfield", state = "IL", distance = 0.0)), logo = false),
            Company(3, "No city", listOf(Address("800 Ash St", state = "IL", phone = "")), website = "sar.example", logo = false),
            Company(4, "None", logo = false))
        assertEquals("12 Main St, Springfield, IL", full.text(R.id.tv_address))
        assertEquals("1.5 mi", full.text(R.id.tv_distance))
        // The built-in actions come first; the company's own resource types 1 and 3 follow in
        // their given order.
        assertEquals(listOf(-2, -1, 7, -3, -4, 1, 3), full.actions()) // call, direction, nearby, web, e-mail, own
        // With no street, the address joins city and state only.
        assertEquals("Springfield, IL", noStreet.text(R.id.tv_address))
        // A distance of 0.0 hides the distance text.
        assertEquals(false, noStreet.shown(R.id.tv_distance))
        // With no phone, e-mail or website, only the direction action is left.
        assertEquals(listOf(-1), noStreet.actions())
        assertEquals("800 Ash St", noCity.text(R.id.tv_address))
        // An empty phone gives no call action, while a website adds the web action.
        assertEquals(listOf(-1, -3), noCity.actions())
        // A company with no address hides the address, the distance and the action list.
        assertEquals(listOf(false, false, false), listOf(R.id.tv_address, R.id.tv_distance, R.id.list_external_resources).map { none.shown(it) })
    }

    @Test
    fun resultRowPriorityColoursAndFavouriteIcon() {
        val rows = results(Company(1, priority = -1, logo = false), Company(2, priority = 0, logo = false),
            Company(3, priority = 2, logo = false), favorites = listOf(2))
        // Priority -1 maps to priority_minus_one, 0 to priority_default and 2 to priority_zero.
        val colours = listOf(R.color.priority_minus_one, R.color.priority_default, R.color.priority_zero)
        rows.forEachIndexed { i, row ->
            assertEquals(ContextCompat.getColor(parent.context, colours[i]),
                row.findViewById<CardView>(R.id.front_layout).cardBackgroundColor.defaultColor)
            // Both yellow bars show for priorities 0 and 2 but not for -1.
            assertEquals(i != 0, row.shown(R.id.left_yellow_bar) && row.shown(R.id.right_yellow_bar))
            // Only company 2, the one in favorites, gets the filled icon.
            assertEquals(if (i == 1) R.drawable.ic_favorited else R.drawable.ic_favorite,
                shadowOf(row.findViewById<ImageView>(R.id.btn_favorite).drawable).createdFromResId)
        }
    }

    @Test
    fun peopleRowAddress() {
        val rows = rows(AdapterPeople(listOf(People("A", "1", "12 Main", "Springfield", "62701"),
            People("B", null, null, "Springfield", "62701"), People("C", null, "", null, "62701"))))
        // Null and empty parts are skipped: A joins all three parts, B drops its null street, and
        // C drops an empty street and a null city, leaving only the postal code.
        assertEquals(listOf("12 Main, Springfield, 62701", "Springfield, 62701", "62701"), rows.map { it.text(R.id.tv_address) })
    }
}
