/*
 * Callback pair that receives a found location or reports a failed attempt.
 */
package com.quabetix.designwizards.common.gps

import android.location.Location

interface OnNewLocationFoundListener {
    fun onNewLocationFound(location: Location)
    fun onFailedLocation()
}
