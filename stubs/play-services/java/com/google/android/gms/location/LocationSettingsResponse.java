// Stand-in for Play services' com.google.android.gms.location.LocationSettingsResponse (no Play
// services here). The stand-in SettingsClient's Task succeeds with one when Android's own GPS
// provider is enabled.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
