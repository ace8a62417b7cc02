// Stand-in for Play services' com.google.android.gms.maps.GoogleMap (no Play services here). It
// draws nothing: it keeps the markers and the camera position it is given, and its
// SupportMapFragment's TextView shows the title of the last marker added.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private TextView titleView;

    GoogleMap() {
    }

    void setTitleView(TextView titleView) {
        this.titleView = titleView;
        showSelectedTitle();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        showSelectedTitle();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void clear() {
        markers.clear();
        showSelectedTitle();
    }

    private void showSelectedTitle() {
        if (titleView != null) {
            titleView.setText(markers.isEmpty() ? "" : markers.get(markers.size() - 1).getTitle());
        }
    }
}
