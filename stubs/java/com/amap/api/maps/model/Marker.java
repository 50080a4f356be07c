/* Stand-in for AMap's map SDK (not served): a marker kept by the map stand-in. */
package com.amap.api.maps.model;

public final class Marker {
    public LatLng position;
    public BitmapDescriptor icon;
    public boolean visible = true;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public void setPosition(LatLng position) { this.position = position; }

    public void setVisible(boolean visible) { this.visible = visible; }
}
