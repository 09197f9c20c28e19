// Stand-in for AMap's MarkerOptions: what a marker shows and where.
package com.amap.api.maps.model;

public class MarkerOptions {
    public BitmapDescriptor icon;
    public LatLng position;
    public String title, snippet;
    public boolean visible = true, draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Snippet and draggable are stored, but nothing here shows the snippet or lets a marker be
     * dragged.
     */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
