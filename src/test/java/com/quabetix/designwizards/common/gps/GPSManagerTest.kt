/*
 * Runs GPSManager against Robolectric's shadow LocationManager and a real activity lifecycle,
 * recording what its listener hears in heard. feed() simulates a fix and then idles the main
 * looper, so callbacks land before each assert; grant() gives the fine location permission. The
 * tests cover the permission and settings answers, stopping and restarting the screen, and how a
 * batch of fixes or an empty batch reaches the listener. That last case uses the private
 * locationCallback through reflection.
 */
package com.quabetix.designwizards.common.gps

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location rules the results and company screens rest on. */
@RunWith(RobolectricTestRunner::class)
class GPSManagerTest {
    /**
     * The controller is kept so tests can pause, stop and start the activity.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
    /** What the listener heard: a fix's accuracy, or "failed". */
    private val heard = mutableListOf<Any>()
    /**
     * Built with activity.lifecycle, so the controller's stop and start reach the manager.
     */
    private val gps = GPSManager(activity, activity.lifecycle, object : OnNewLocationFoundListener {
        override fun onNewLocationFound(location: Location) { heard.add(location.accuracy) }
        override fun onFailedLocation() { heard.add("failed") }
    })

    private fun fix(accuracy: Float) = Location(GPS_PROVIDER).apply {
        latitude = 39.8; longitude = -89.7; this.accuracy = accuracy; time = System.currentTimeMillis()
    }

    private fun feed(accuracy: Float) {
        locationManager.simulateLocation(fix(accuracy))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun grant() = shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)

    @Test
    fun permissionAnswerStartsUpdatesOrFails() {
        locationManager.setProviderEnabled(GPS_PROVIDER, true)
        gps.checkSettingsAndRequestLocation()
        // Without permission, the first call asks for it with request code 1000.
        assertEquals(1000, shadowOf(activity).lastRequestedPermission.requestCode)
        // A denial and an empty answer each report one failure.
        gps.onRequestPermissionsResult(1000, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_DENIED))
        gps.onRequestPermissionsResult(1000, arrayOf(), intArrayOf())
        // A fix fed before the grant is not delivered. It is heard only once the grant starts
        // updates, per the comment below.
        feed(8f)
        assertEquals(listOf("failed", "failed"), heard)
        grant()
        gps.onRequestPermissionsResult(1000, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED))
        idle()
        assertEquals(listOf("failed", "failed", 8f), heard) // the last known fix comes first
        // Turning the provider off while updates run reports a failure.
        locationManager.setProviderEnabled(GPS_PROVIDER, false)
        idle()
        assertEquals(listOf("failed", "failed", 8f, "failed"), heard) // location gone: failure
    }

    @Test
    fun settingsAnswerRequestsOrFails() {
        grant()
        locationManager.setProviderEnabled(GPS_PROVIDER, false)
        // With the provider off, the true argument leads to a settings resolution request with
        // code 100.
        gps.checkSettingsAndRequestLocation(true)
        idle()
        assertEquals(100, shadowOf(activity).lastIntentSenderRequest.requestCode)
        // A cancelled settings answer reports failure.
        gps.onActivityResult(100, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("failed"), heard)
        locationManager.setProviderEnabled(GPS_PROVIDER, true)
        // An OK answer, with the provider now on, starts updates, so the next fed fix is heard.
        gps.onActivityResult(100, Activity.RESULT_OK, null)
        feed(5f)
        assertEquals(listOf("failed", 5f), heard)
    }

    @Test
    fun screenStopRemovesUpdatesAndItsStartRequestsThemAgain() {
        grant()
        locationManager.setProviderEnabled(GPS_PROVIDER, true)
        gps.checkSettingsAndRequestLocation()
        feed(8f)
        controller.pause().stop()
        // The 6f fix fed after stop is not delivered while stopped.
        feed(6f)
        assertEquals(listOf(8f), heard)
        controller.start()
        idle()
        assertEquals(listOf(8f, 6f), heard) // the last known fix comes first
    }

    @Test
    fun resultRulesMostAccurateFirstNothingAfterStop() {
        grant()
        gps.checkSettingsAndRequestLocation()
        // The callback is private and LocationResult's list constructor is not public, so both are
        // reached by reflection.
        val callback = GPSManager::class.java.getDeclaredField("locationCallback")
            .apply { isAccessible = true }.get(gps) as LocationCallback
        val result = { fixes: List<Location> ->
            LocationResult::class.java.getDeclaredConstructor(List::class.java)
                .apply { isAccessible = true }.newInstance(fixes)
        }
        // Of 20, 5 and 12, only the most accurate fix, 5, is delivered; an empty batch reports
        // failure instead.
        callback.onLocationResult(result(listOf(fix(20f), fix(5f), fix(12f))))
        callback.onLocationResult(result(emptyList()))
        assertEquals(listOf(5f, "failed"), heard)
        gps.stopLocationRequest()
        callback.onLocationResult(result(listOf(fix(3f)))) // a late delivery is dropped
        assertEquals(listOf(5f, "failed"), heard)
        gps.checkSettingsAndRequestLocation() // a new request takes results again
        callback.onLocationResult(result(listOf(fix(4f))))
        assertEquals(listOf(5f, "failed", 4f), heard)
    }
}
