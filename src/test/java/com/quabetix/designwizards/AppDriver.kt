package com.quabetix.designwizards

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.json.JSONObject
import java.io.File
import java.time.Duration

/**
 * Test and start helper: runs the stub directory server (stubs/server) once per JVM, points the
 * JVM's HTTP proxy at it, and plays the host's part for the app under Robolectric: it launches the
 * launcher activity, starts each activity the app asks for, answers the location permission
 * request, and feeds the device's location provider.
 */
class AppDriver(private val grantLocation: Boolean = true, private val fix: Location? = null) {
    val app = RuntimeEnvironment.getApplication()
    lateinit var activity: Activity
    /** Intents the app sent to other apps (dialer, maps, browser, share chooser). */
    val externalIntents = mutableListOf<Intent>()
    private val answered = mutableSetOf<Any>()
    private val logStart = serverLog().length

    fun launch(): AppDriver {
        val shadowApp = shadowOf(app)
        if (grantLocation) shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        else shadowApp.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        if (grantLocation && fix != null) locationManager.simulateLocation(fix)
        start(Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name))
        return this
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(type, intent).setup().visible().get()
        print("screen")
    }

    /** Advances the main looper by [ms] and does what the host would do in that time. */
    fun pump(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val request = shadowOf(activity).lastRequestedPermission
        if (request != null && answered.add(request)) {
            val result = if (grantLocation) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result })
        }
        val next = shadowOf(app).nextStartedActivity ?: return
        if (next.component?.packageName == app.packageName) start(next) else externalIntents.add(next)
    }

    /** Pumps [step] ms at a time until [done] holds; fails after [seconds] of real time. */
    fun waitFor(what: String, seconds: Int = 20, step: Long = 100, done: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen: ${texts()}")
            pump(step)
            Thread.sleep(20)
        }
        return this
    }

    fun waitForText(text: String) = waitFor("\"$text\"") { texts().any { it.contains(text) } }

    /** The current fragment of the main screen's navigation host. */
    fun fragment(): Fragment? = (activity as AppCompatActivity).supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.primaryNavigationFragment

    /** Texts of the visible views of the current activity, and of the dialog on top, if any. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        collect(activity.window.decorView, out)
        latestDialog()?.window?.decorView?.let { collect(it, out) }
        return out
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun print(title: String) = println("== ${activity.javaClass.simpleName} $title: ${texts()}")

    /** Clicks the first visible view whose text is [text]. */
    fun click(text: String) {
        val view = find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: latestDialog()?.window?.decorView?.let { d -> find(d) { it is TextView && it.isShown && it.text.toString() == text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        var target: View? = view
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: throw AssertionError("\"$text\" is not clickable")).performClick()
        pump()
    }

    fun serverLogSinceStart(): String = serverLog().substring(logStart)

    /** From the launch: taps the location [name] in the list and waits for the main screen's home icons. */
    fun pickLocation(name: String): AppDriver {
        waitForText(name)
        click(name)
        return waitFor("the home icons") { activity is MainActivity && texts().contains("[ivGrid]") }
    }

    /** Taps the view [id] of the current activity (a bottom navigation tab, an action bar button). */
    fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        pump()
    }

    /** The texts of view [textId] in the shown rows of the list [listId], in the list's order. */
    fun rows(listId: Int, textId: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(listId) ?: return emptyList()
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) }
            .map { it.itemView.findViewById<TextView>(textId).text.toString() }
    }

    /** The server's request lines since the start that contain [part]. */
    fun requests(part: String) = serverLogSinceStart().lines().filter { part in it }

    /** Waits until the server has printed a line containing [part]. */
    fun waitForLog(part: String) = waitFor("\"$part\" from the server") { requests(part).isNotEmpty() }

    /** The action bar's title. */
    fun title() = (activity as AppCompatActivity).supportActionBar?.title?.toString()

    /** Types [text] into the search view [id], a character at a time; [submit] then presses the search key. */
    fun type(id: Int, text: String, submit: Boolean = false) {
        for (i in 1..text.length) activity.findViewById<SearchView>(id).setQuery(text.substring(0, i), submit && i == text.length)
        pump()
    }

    /** Waits for the suggestion [text] under the search view [id] and taps it. */
    fun pickSuggestion(id: Int, text: String) {
        val box = suggestionBox(id)
        val index = { suggestions(id).indexOf(text).takeIf { it >= 0 } }
        waitFor("suggestion \"$text\"") { box.isPopupShowing && index() != null }
        val list = ReflectionHelpers.getField<ListPopupWindow>(box, "mPopup").listView!!
        val i = index()!!
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        pump()
    }

    private fun suggestionBox(id: Int) =
        activity.findViewById<SearchView>(id).findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)

    /** The suggestions the dropdown under the search view [id] lists now (after its own filtering). */
    fun suggestions(id: Int): List<String> = suggestionBox(id).adapter?.let { a -> (0 until a.count).map { "${a.getItem(it)}" } } ?: emptyList()

    /**
     * Types [typed], waits for its suggestions, then goes on to [more] at once, so that the shown
     * dropdown filters them to [filtered] before a new lookup comes, and taps [text].
     */
    fun pickFilteredSuggestion(id: Int, typed: String, more: String, filtered: List<String>, text: String) {
        type(id, typed)
        waitFor("the suggestions for \"$typed\"") { suggestionBox(id).isPopupShowing && suggestions(id).size > filtered.size }
        activity.findViewById<SearchView>(id).setQuery(more, false)
        waitFor("the filtered suggestions", step = 0) { suggestions(id) == filtered }
        pickSuggestion(id, text)
    }

    companion object {
        private val log = File("target/stub-server.log")

        init {
            if (System.getProperty("http.proxyPort") == null) {
                val port = java.net.ServerSocket(0).use { it.localPort }
                log.parentFile.mkdirs()
                val server = ProcessBuilder("python3", "stubs/server/server.py", port.toString())
                    .redirectErrorStream(true).redirectOutput(log).start()
                Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
                val end = System.currentTimeMillis() + 15000
                while (!serverLog().contains("listening")) {
                    check(server.isAlive && System.currentTimeMillis() < end) { "stub server did not start: ${serverLog()}" }
                    Thread.sleep(50)
                }
                System.setProperty("http.proxyHost", "127.0.0.1")
                System.setProperty("http.proxyPort", port.toString())
            }
        }

        /** A fix at the center the stub server's data gives the location [name]. */
        fun fixAt(name: String): Location? {
            val locations = JSONObject(File("stubs/server/data.json").readText()).getJSONArray("locations")
            for (i in 0 until locations.length()) {
                val l = locations.getJSONObject(i)
                if (l.getString("name") == name) return Location("gps").apply {
                    latitude = l.getJSONArray("_center").getDouble(0)
                    longitude = l.getJSONArray("_center").getDouble(1)
                    time = System.currentTimeMillis()
                }
            }
            return null
        }

        fun serverLog(): String = if (log.exists()) log.readText() else ""

        /** Texts of the visible views, and "[id]" for each image the app's own views show. */
        fun collect(view: View, out: MutableList<String>, images: Boolean = true) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
            if (images && view is ImageView && view.drawable != null && view.id != View.NO_ID)
                out.add("[" + view.resources.getResourceEntryName(view.id) + "]")
            val own = images && view !is SearchView && view !is BottomNavigationView
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out, own)
        }

        fun find(view: View, match: (View) -> Boolean): View? {
            if (match(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
            return null
        }
    }
}
