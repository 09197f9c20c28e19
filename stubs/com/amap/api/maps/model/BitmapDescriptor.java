// Stand-in for AMap's BitmapDescriptor: the colour a marker is drawn in.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
