// Stand-in for Play services' com.google.android.gms.location.LocationSettingsRequest (no Play
// services here). The stand-in SettingsClient only checks Android's own GPS provider, so the
// request keeps nothing.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
