/*
 * Streams high-accuracy location fixes to a listener while a lifecycle is at least started, and
 * reports failures through the listener's onFailedLocation. checkSettingsAndRequestLocation either
 * requests updates at once or first checks device location settings, which may open a resolution
 * dialog with request code 100. A missing permission triggers a permission request with code 1000.
 * The host must forward onActivityResult and onRequestPermissionsResult here, and they retry the
 * request or report failure. The ON_STOP and ON_START handlers use isStoppedWhileRequesting to
 * pause updates and resume them when the lifecycle starts again.
 */
package com.quabetix.designwizards.common.gps

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class GPSManager(private val context: Context, private val lifecycle: Lifecycle, private val onNewLocationFoundListener: OnNewLocationFoundListener?) : LifecycleObserver {

    init {
        // Registering here makes the ON_START and ON_STOP handlers below follow the given
        // lifecycle.
        lifecycle.addObserver(this)
    }

    private val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Values are milliseconds: a fix about every 3 seconds, accepted as often as every 1.5
     * seconds; the same request is also passed to the settings check.
     */
    private val mLocationRequest = LocationRequest().apply {
        interval = 3000
        fastestInterval = 1500
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private val locationCallback = object: LocationCallback(){
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            // Drops results that arrive before requestLocation or after stopLocationRequest,
            // until requestLocation clears the flag.
            if(isCancelled)
                return
            // A null result, an empty location list or a missing listener all land here; with no
            // listener the call does nothing.
            if(locationResult?.locations?.isNullOrEmpty() != false || onNewLocationFoundListener == null){
                onNewLocationFoundListener?.onFailedLocation()
            }else {
                locationResult?.let {
                    // Most accurate location first
                    if(locationResult.locations.size > 1)
                        // Sorts the result's list in place, ascending by accuracy radius, so radii
                        // 20, 5 and 12 put the 5-meter fix at index 0.
                        locationResult.locations.sortBy { it.accuracy }
                    onNewLocationFoundListener?.onNewLocationFound(locationResult.locations[0])
                }
            }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
            super.onLocationAvailability(locationAvailability)
            // A null availability report also counts as a failure.
            if(onNewLocationFoundListener != null && locationAvailability?.isLocationAvailable != true){
                onNewLocationFoundListener.onFailedLocation()
            }
        }
    }

    fun checkSettingsAndRequestLocation(isRequestResolution: Boolean = false){
        // With false, the default, settings are not checked and updates are requested at once.
        if(!isRequestResolution){
            requestLocation()
        }else {
            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
            // The check is asynchronous; the outcome arrives in one of the two listeners below.
            val result = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())

            result.addOnSuccessListener {
                requestLocation()
            }

            result.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        if (context is Activity) {
                            // Request code 100 is what onActivityResult matches; a context that is
                            // not an Activity goes to failure instead.
                            exception.startResolutionForResult(context, 100)
                        } else {
                            onNewLocationFoundListener?.onFailedLocation()
                        }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        onNewLocationFoundListener?.onFailedLocation()
                    }
                } else {
                    // Settings problems that no dialog can resolve are reported as failure.
                    onNewLocationFoundListener?.onFailedLocation()
                }
            }
        }
    }

    private fun requestLocation(){
        // Below STARTED the call does nothing and reports no failure.
        if(lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Runs only when both fine and coarse are denied; the context must be an Activity, and
            // the answer returns through onRequestPermissionsResult with code 1000.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1000)
                return
            }
            // Cleared before requesting so the callback starts delivering results.
            isCancelled = false
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, null)
        }
    }

    // True while no updates are requested: before the first request and after a stop.
    private var isCancelled = true

    // Set when the ON_STOP handler removed updates that were running, so ON_START requests them again.
    private var isStoppedWhileRequesting = false

    fun stopLocationRequest(){
        // The flag is set before removal, so results already queued for the callback are dropped
        // too.
        isCancelled = true
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }



    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
        when(requestCode){
            1000 -> {
                // Only the first grant result is checked, since a single permission was requested.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocation()
                }else{
                    onNewLocationFoundListener?.onFailedLocation()
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        when(requestCode){
            100 -> {
                when(resultCode){
                    Activity.RESULT_OK ->{
                        // The user accepted the settings change; requestLocation still applies its
                        // lifecycle and permission checks.
                        requestLocation()
                    }
                    else -> {
                        onNewLocationFoundListener?.onFailedLocation()
                    }
                }
            }
        }
    }

    /**
     * These handlers run because this object adds itself as an observer of the lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start(){
        // Resumes only if ON_STOP cut off running updates; the flag is reset so a later start does
        // not request twice.
        if (isStoppedWhileRequesting) {
            isStoppedWhileRequesting = false
            requestLocation()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop(){
        // Read before stopLocationRequest sets isCancelled: if updates were running, isCancelled
        // is false, so this becomes true.
        isStoppedWhileRequesting = !isCancelled
        stopLocationRequest()
    }
}
