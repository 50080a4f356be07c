package app.location.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.gardevo.activity.activity_map.ActivitySendLocation;

/**
 * Handles a tap on a search result row: it records the place as selectedPoi, moves the list
 * highlight to that row, and moves the map marker to that place.
 */
public class LocationItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivitySendLocation activity;

    public LocationItemClickListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into poiList, so the adapter rows must follow
        // the order of poiList.
        activity.selectedPoi = activity.poiList.get(position);
        activity.adapter.selectedPosition = position;
        activity.adapter.notifyDataSetChanged();
        activity.moveMarker(new LatLng(activity.selectedPoi.latitude, activity.selectedPoi.longitude));
    }
}
