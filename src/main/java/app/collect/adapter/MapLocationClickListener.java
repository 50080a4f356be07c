/*
 * Opens the map position screen for a collected location when it is tapped, using the name,
 * address and coordinates captured when the listener was built.
 */
package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.activity_map.ActivityGaoDePosition;

public class MapLocationClickListener implements View.OnClickListener {

    public final CollectAdapter.MapViewHolder holder;
    public final String address;
    public final double lng;
    public final double lat;
    public final String name;

    /**
     * Callers pass latitude before longitude, and the start call keeps that order, so swapped
     * arguments reach the map screen swapped.
     */
    public MapLocationClickListener(CollectAdapter.MapViewHolder holder, String name, String address, double lat, double lng) {
        this.holder = holder;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void onClick(View v) {
        ActivityGaoDePosition.start(holder.adapter.context, name, address, lat, lng);

    }
}
