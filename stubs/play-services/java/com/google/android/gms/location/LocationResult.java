// Stand-in for Play services' com.google.android.gms.location.LocationResult (no Play services
// here). It carries the fixes of Android's own LocationManager in a mutable list.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = new ArrayList<>(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
