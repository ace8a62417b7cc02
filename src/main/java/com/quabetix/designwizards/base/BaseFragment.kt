/*
 * Lets a fragment fetch the device location through a GPSManager that is built on the first
 * request and reused after that. The two location callbacks are empty here and can be overridden,
 * since the class is open. Permission and settings results reach the manager only once it exists,
 * because both forwarders skip a null manager.
 */
package com.quabetix.designwizards.base

import android.content.Context
import android.content.Intent
import android.location.Location

import androidx.fragment.app.Fragment

import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.common.gps.GPSManager
import com.quabetix.designwizards.common.gps.OnNewLocationFoundListener
import com.quabetix.designwizards.di.ViewModelFactory

import javax.inject.Inject

/**
 * Injected on attach, so modelFactory is set before onCreateView. The hosting activity forwards
 * permission and activity results here for the location request.
 */
open class BaseFragment : Fragment(), OnNewLocationFoundListener {

    @Inject
    lateinit var modelFactory: ViewModelFactory

    private var gpsManager: GPSManager? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        MyApp.appComponent.inject(this)
    }

    /**
     * The answer comes to onNewLocationFound or onFailedLocation.
     */
    fun requestLocation() {
        if (gpsManager == null)
            // Built with this fragment's lifecycle and this fragment as the listener, once per
            // fragment instance; later calls reuse it.
            gpsManager = GPSManager(requireActivity(), lifecycle, this)
        gpsManager!!.checkSettingsAndRequestLocation(true)
    }

    fun cancelLocationRequest() {
        // Does nothing when no location was ever requested.
        gpsManager?.stopLocationRequest()
    }

    override fun onNewLocationFound(location: Location) {
    }

    override fun onFailedLocation() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed on so GPSManager sees the answer to any permission prompt.
        gpsManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        gpsManager?.onActivityResult(requestCode, resultCode, data)
    }
}
