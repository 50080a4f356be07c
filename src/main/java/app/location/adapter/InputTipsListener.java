/*
 * Turns the asynchronous input-tip results of the map search service into the activity's place
 * list. It refreshes the list adapter and moves the map marker to the first result.
 * SearchTextWatcher creates one of these for each query, so any query whose answer comes back
 * replaces the list.
 */
package app.location.adapter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.taldalia.sdk.msg.LocationInfo;
import com.gardevo.activity.activity_map.ActivitySendLocation;

import app.businesscard.CardLocation;

import java.util.List;

public class InputTipsListener implements Inputtips.InputtipsListener{
    private final ActivitySendLocation activity;

    public InputTipsListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only result code 1000 is handled. Any other code, or an empty tip list, leaves poiList
        // and the marker unchanged.
        if (rCode == 1000) {
            if (tipList.size() > 0) {
                // The old results are cleared only once a non-empty answer has arrived, so a
                // failed query never leaves the list empty.
                activity.poiList.clear();
                for (int i = 0; i < tipList.size(); i++) {

                    Tip tip = tipList.get(i);
                    CardLocation info = new CardLocation();
                    info.label = tip.getName();
                    // For example, district "A" and address "B" give the description "A-B".
                    info.description = tip.getDistrict() + "-" + tip.getAddress();

                    try {
                        LatLonPoint p = tip.getPoint();
                        // A tip with no point is skipped entirely, so the list can hold fewer
                        // entries than tipList.
                        if (p == null)
                            continue;

                        info.latitude = p.getLatitude();
                        info.longitude = p.getLongitude();
                    } catch (Exception e) {
                        // If reading the point throws, the tip is still added, with the
                        // coordinates CardLocation starts with.
                        e.printStackTrace();
                    }
                    activity.poiList.add(info);
                }
                // The highlight is reset to the first row so it matches the marker moved below.
                // This does not set selectedPoi.
                activity.adapter.selectedPosition = 0;
                activity.adapter.notifyDataSetChanged();
                activity.adapter.notifyDataSetChanged();

                // This check is needed because every tip may have been skipped for lacking a
                // point.
                if (!activity.poiList.isEmpty()) {
                    LocationInfo info = activity.poiList.get(0);
                    activity.moveMarker(new LatLng(info.latitude, info.longitude));
                }
            }
        }
    }
}
