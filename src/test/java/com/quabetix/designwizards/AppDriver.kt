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
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quabetix.designwizards.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    /** Pumps until [done] holds; fails after [seconds] of real time. */
    fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen: ${texts()}")
            pump()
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
