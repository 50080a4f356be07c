/* Stand-in for AMap's search SDK (not served): one place found, built from the stand-in list. */
package com.amap.api.services.core;

public class PoiItem {
    public final PlaceList.Place place;

    public PoiItem(PlaceList.Place place) {
        this.place = place;
    }

    public String getTitle() { return place.name; }
    public String getProvinceName() { return place.province; }
    public String getCityName() { return place.city; }
    public String getAdName() { return place.district; }
    public String getSnippet() { return place.address; }
    public String getDirection() { return ""; }
    public LatLonPoint getLatLonPoint() { return new LatLonPoint(place.latitude, place.longitude); }
}
