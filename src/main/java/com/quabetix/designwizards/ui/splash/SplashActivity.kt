/*
 * Requests a new visit through SplashViewModel when created and reacts to the Result it emits. A
 * success with data saves that data. After that success, or after an error when visit data is
 * already stored, a delayed step closes the splash. It then opens MainActivity if a location is
 * selected, or SelectLocationActivity if not.
 */
package com.quabetix.designwizards.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.base.BaseActivity
import com.quabetix.designwizards.common.showMessage
import com.quabetix.designwizards.data.models.VisitData
import com.quabetix.designwizards.data.sources.Result
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.selectlocation.SelectLocationActivity

class SplashActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the observer and gotoMain both read it, so neither may run earlier.
     */
    private lateinit var splashViewModel: SplashViewModel

    /**
     * The selected location is checked when the block runs 500 ms later, not when it is posted.
     */
    private fun gotoMain() {
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
            if (splashViewModel.getSelectedLocation() != null) {
                MainActivity.startActivity(this)
            } else {
                SelectLocationActivity.startActivity(this)
            }
        }, 500)
    }

    private val observer = Observer<Result<VisitData>> {
        when (it?.status) {
            Result.Status.SUCCESS -> {
                // A success without data does nothing, so the splash stays open.
                if (it.data != null) {
                    splashViewModel.saveVisitData(it.data)
                    gotoMain()
                }
            }
            // On error, any previously saved visit data is kept unchanged. Without any, the app
            // can't go on: the error is shown and the splash closes.
            Result.Status.ERROR -> if (splashViewModel.getVisitData() != null) gotoMain()
                else showMessage(getString(R.string.msg_somthing_went_wrong)) { _, _ -> finish() }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        MyApp.appComponent.inject(this)

        splashViewModel =
            ViewModelProvider(this, getModelFactory()).get(SplashViewModel::class.java)

        // Each onCreate, including one after recreation, gets a fresh LiveData from newVisitor.
        splashViewModel.newVisitor().observe(this, observer)
    }
}
