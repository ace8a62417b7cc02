/*
 * Hosts a LocationFragment taken from its layout and registers itself as that fragment's selection
 * listener. Picking a location closes this screen and opens MainActivity; the companion
 * startActivity launches this screen from any Context.
 */
package com.quabetix.designwizards.ui.selectlocation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.quabetix.designwizards.R
import com.quabetix.designwizards.data.models.Location
import com.quabetix.designwizards.ui.main.MainActivity
import com.quabetix.designwizards.ui.main.location.AdapterLocation
import com.quabetix.designwizards.ui.main.location.LocationFragment

class SelectLocationActivity : AppCompatActivity(), AdapterLocation.OnLocationSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)

        // The layout must hold a LocationFragment under this id; the cast throws if that view is
        // missing or of another type.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment) as LocationFragment
        fragment.onLocationSelectedListener = this
    }

    override fun onLocationSelected(position: Int, location: Location) {
        finish()
        MainActivity.startActivity(this)
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, SelectLocationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
