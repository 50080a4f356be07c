/* Stand-in for AMap's search SDK (not served): a coordinate. */
package com.amap.api.services.core;

public class LatLonPoint {
    public double latitude;
    public double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
