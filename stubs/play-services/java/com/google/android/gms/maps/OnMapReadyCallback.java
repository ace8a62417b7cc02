// Stand-in for Play services' com.google.android.gms.maps.OnMapReadyCallback (no Play services
// here): the stand-in SupportMapFragment calls it with its GoogleMap once its view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
