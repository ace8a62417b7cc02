// Stand-in for Play services' com.google.android.gms.maps.CameraUpdate (no Play services here):
// the target and zoom the stand-in GoogleMap keeps as its camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
