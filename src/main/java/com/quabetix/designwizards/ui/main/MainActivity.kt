/*
 * Main screen that hosts the navigation graph. The action bar and bottom navigation follow the
 * NavHostFragment's controller, options items navigate to the destination with the same id, and Up
 * goes back through the controller. Permission and activity results that reach the activity are
 * passed on to every fragment in the host, which is how BaseFragment's location request gets its
 * answers.
 */
package com.quabetix.designwizards.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quabetix.designwizards.R

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the menu and Up handlers use it, so they depend on onCreate having run.
     */
    private lateinit var navController: NavController

    /**
     * Looked up on each access rather than stored.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        navController = navHostFragment.navController
        // The top-level screens show no Up arrow.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_search, R.id.navigation_category, R.id.navigation_people,
                R.id.navigation_favorites, R.id.navigation_coupons, R.id.navigation_about
            )
        )
        // Titles follow the destination labels, and the Up arrow shows everywhere except the six
        // destinations listed above.
        setupActionBarWithNavController(navController, appBarConfiguration)
        // Selecting a tab navigates to the destination with that item's id.
        findViewById<BottomNavigationView>(R.id.nav_view).setupWithNavController(navController)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A menu item whose id matches a destination navigates there; any other item falls back to
        // the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * The location request of the shown fragment asks for the permission on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every fragment in the host gets the call, not only the visible one, so each must check
        // the requestCode itself.
        navHostFragment.childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The location request of the shown fragment asks for a settings change on this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        navHostFragment.childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Launches this screen with a plain explicit intent and no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
