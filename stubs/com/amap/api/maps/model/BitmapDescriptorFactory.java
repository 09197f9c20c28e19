// Stand-in for AMap's BitmapDescriptorFactory: a marker colour from a hue.
package com.amap.api.maps.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[]{hue, 1, 1}));
    }
}
