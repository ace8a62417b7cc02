/*
 * Tests whether two locations lie within 100 meters of each other, logging the distance.
 */
package com.quabetix.designwizards.common.gps

import android.location.Location
import android.util.Log

object GPSUtil {

    fun isInLocation(currentLocation: Location, jobLocation: Location): Boolean{
        val distance = currentLocation.distanceTo(jobLocation)
        Log.d("Timer Service", distance.toString())
        // Strict comparison: exactly 100 meters counts as outside.
        return distance < 100
    }
}
