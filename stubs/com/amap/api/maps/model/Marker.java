// Stand-in for AMap's Marker: a marker on the map, drawn by TextureMapView.
package com.amap.api.maps.model;

import android.view.View;

public class Marker {
    public final MarkerOptions options;
    public boolean infoShown;
    private final View view;

    public Marker(MarkerOptions options, View view) {
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        infoShown = true;
        view.postInvalidate();
    }
}
