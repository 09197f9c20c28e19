// Stand-in for AMap's CameraUpdate: a change of the zoom level.
package com.amap.api.maps;

public class CameraUpdate {
    private final float value;
    private final boolean by;

    CameraUpdate(float value, boolean by) {
        this.value = value;
        this.by = by;
    }

    float zoom(float zoom) {
        return by ? zoom + value : value;
    }
}
