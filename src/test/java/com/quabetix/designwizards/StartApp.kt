package com.quabetix.designwizards

import androidx.recyclerview.widget.RecyclerView
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.selectlocation.SelectLocationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): launches the app from its launcher activity under Robolectric,
 * against the stub directory server, and prints what each screen shows. Options (system
 * properties): `location` names the location row to tap; `permission` is `granted` (the device
 * reports a fix at that location) or `refused`. Ends with what the stub server printed. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val name = System.getProperty("location")
        val granted = System.getProperty("permission", "granted") != "refused"
        val driver = AppDriver(granted, name?.let { AppDriver.fixAt(it) }).launch()
        driver.waitFor("the location list or the main screen") {
            driver.activity is MainActivity || (driver.activity is SelectLocationActivity &&
                (driver.activity.findViewById<RecyclerView>(R.id.listLocations).adapter?.itemCount ?: 0) > 0)
        }
        driver.print("shows")
        if (name != null && driver.activity is SelectLocationActivity) {
            driver.click(name)
            driver.waitFor("the main screen") { driver.activity is MainActivity }
        }
        if (driver.activity is MainActivity) {
            driver.waitFor("the home icons and ad") { driver.texts().contains("[imgAd]") }
            driver.print("shows")
        }
        print("== what the stub server received:\n" + driver.serverLogSinceStart())
    }
}
