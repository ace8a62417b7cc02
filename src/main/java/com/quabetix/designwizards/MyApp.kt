/*
 * Application class that, in onCreate, publishes itself and a new injection component through
 * companion properties. It also holds the one progress dialog it opened, which the user cannot
 * cancel and which progressOFF closes.
 */
package com.quabetix.designwizards

import android.app.Activity
import android.app.Application
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.quabetix.designwizards.di.DaggerMyComponent
import com.quabetix.designwizards.di.MyComponent

class MyApp : Application() {

    private var progressDialog: AlertDialog? = null

    override fun onCreate() {
        super.onCreate()
        // Reading instance or appComponent before this onCreate runs throws, as both are lateinit.
        instance = this
        appComponent = DaggerMyComponent.create()
    }

    /**
     * Shows one progress dialog at a time, replacing any that is open.
     */
    fun progressON(activity: Activity?, message: String) {
        if (activity == null || activity.isFinishing)
            return
        progressOFF()
        progressDialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .show()
    }

    fun progressOFF() {
        if (progressDialog?.isShowing == true)
            progressDialog?.dismiss()
        // Cleared even when the dialog had already stopped showing, so no stale reference is kept
        // for the next progressON.
        progressDialog = null
    }

    companion object {
        lateinit var appComponent: MyComponent

        @get:JvmName("instance")
        lateinit var instance: MyApp

        fun getInstance(): MyApp = instance
    }
}
