/*
 * On a tap anywhere on the map, moves the marker to the tapped point and starts a search for
 * places near it.
 */
package app.location.adapter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.gardevo.activity.activity_map.ActivitySendLocation;

public class MapClickListener implements AMap.OnMapClickListener{
    private final ActivitySendLocation activity;

    public MapClickListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // This calls the static moveMarker form with the activity, not the instance method that
        // the other listeners use.
        ActivitySendLocation.moveMarker(activity, latLng);
        activity.searchNearbyPoi(latLng.latitude, latLng.longitude);
    }
}
