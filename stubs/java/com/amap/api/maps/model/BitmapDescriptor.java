/* Stand-in for AMap's map SDK (not served): a marker icon (a drawable resource). */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    public final int resId;

    public BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
