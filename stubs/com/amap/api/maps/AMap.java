// Stand-in for AMap's AMap: the map's state (zoom, markers, circles, my location), drawn by TextureMapView.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    float zoom = 10;
    LatLng myLocation;
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource source;
    boolean enabled;
    private boolean active;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom(zoom)));
        view.postInvalidate();
    }

    /**
     * The zoom is applied at once, the duration is ignored and onFinish runs before this method
     * returns; AMap animates the camera over the given time and calls onFinish only when the
     * animation ends.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setLocationSource(LocationSource source) {
        this.source = source;
    }

    /**
     * The type is ignored here; in AMap it sets how the my-location marker and camera follow each
     * fix.
     */
    public void setMyLocationType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.enabled = enabled;
        activate(enabled);
    }

    void activate(boolean on) {
        if (source == null || on == active) {
            return;
        }
        active = on;
        if (on) {
            source.activate(location -> {
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                view.postInvalidate();
            });
        } else {
            source.deactivate();
        }
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        view.postInvalidate();
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public interface CancelableCallback {
        void onFinish();
    }
}
