// Stand-in for Play services' com.google.android.gms.location.LocationCallback (no Play services
// here). The stand-in FusedLocationProviderClient calls it with the fixes and provider state of
// Android's own LocationManager.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
