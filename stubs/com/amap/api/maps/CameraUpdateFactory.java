// Stand-in for AMap's CameraUpdateFactory: zoom changes.
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, false);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(amount, true);
    }
}
