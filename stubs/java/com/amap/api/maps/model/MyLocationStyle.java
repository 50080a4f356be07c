/* Stand-in for AMap's map SDK (not served): how the own position is drawn. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public float anchorU;
    public float anchorV;
    public boolean showMyLocation = true;

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }
}
