// Stand-in for Play services' com.google.android.gms.location.LocationAvailability (no Play
// services here). It tells whether Android's own GPS provider is enabled.
package com.google.android.gms.location;

public class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
