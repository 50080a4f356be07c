/*
 * Centres the map on the device's last known position and marks it with the current-position icon.
 * If no fix exists yet, it restarts location and tells the user it is locating.
 */
package app.location.adapter;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.gardevo.R;
import com.gardevo.activity.activity_map.ActivitySendLocation;

import app.util.AmapLocationHelper;

public class LocateClickListener implements View.OnClickListener{
    private final ActivitySendLocation activity;

    public LocateClickListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        LatLng coordinate = AmapLocationHelper.getInstance().lastLatLng;
        // With no fix yet, the tap only restarts location and shows a toast. The user must tap
        // again once a position is known.
        if (coordinate == null) {
            AmapLocationHelper.getInstance().restartLocation();
            activity.showToast(activity.getString(R.string.locationing));
            return;
        }

        // moveCamera jumps to the point without animation and keeps the current zoom.
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
        // A new marker is added on each tap that has a fix.
        activity.aMap.addMarker(new MarkerOptions().position(
                coordinate).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_currentposition)));
    }
}
