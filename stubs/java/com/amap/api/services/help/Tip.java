/* Stand-in for AMap's search SDK (not served): one input tip, built from the stand-in list. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

public class Tip {
    public final PlaceList.Place place;

    public Tip(PlaceList.Place place) {
        this.place = place;
    }

    public String getName() { return place.name; }
    public String getDistrict() { return place.province + place.city + place.district; }
    public String getAddress() { return place.address; }
    public LatLonPoint getPoint() { return new LatLonPoint(place.latitude, place.longitude); }
}
