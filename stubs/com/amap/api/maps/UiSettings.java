// Stand-in for AMap's UiSettings: the map's control flags, stored only.
package com.amap.api.maps;

public class UiSettings {
    /**
     * These flags are only stored; no controls appear and no gestures are handled, unlike in AMap.
     */
    public boolean myLocationButton, zoomControls, scaleControls, zoomGestures, tiltGestures, compass;

    public void setMyLocationButtonEnabled(boolean on) {
        myLocationButton = on;
    }

    public void setZoomControlsEnabled(boolean on) {
        zoomControls = on;
    }

    public void setScaleControlsEnabled(boolean on) {
        scaleControls = on;
    }

    public void setZoomGesturesEnabled(boolean on) {
        zoomGestures = on;
    }

    public void setTiltGesturesEnabled(boolean on) {
        tiltGestures = on;
    }

    public void setCompassEnabled(boolean on) {
        compass = on;
    }
}
