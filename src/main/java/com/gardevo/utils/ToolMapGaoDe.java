package com.gardevo.utils;

import com.amap.api.maps.model.LatLng;
import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;
import com.gardevo.new_version.activity_web.web_inter.InterLocation;

import app.util.AmapLocationHelper;

/**
 * The device location, through the app's one location client (AmapLocationHelper).
 */
public class ToolMapGaoDe {
    private static ToolMapGaoDe instance;
    /**
     * Last fix, null until the first one; brought up to date by getInstance.
     */
    public LatLng locationlasttLng;

    public static ToolMapGaoDe getInstance() {
        if (instance == null) {
            instance = new ToolMapGaoDe();
        }
        instance.locationlasttLng = AmapLocationHelper.getInstance().lastLatLng;
        return instance;
    }

    /**
     * Asks for a new fix; it arrives in locationlasttLng.
     */
    public void getLocation() {
        AmapLocationHelper.getInstance().restartLocation();
    }

    /**
     * once true: one fix with its address, handed to listener. once false: stops locating.
     */
    public void postionIng(boolean once, final InterLocation listener) {
        com.gardevo.activity.activity_web.web_inter.InterLocation callback = null;
        if (listener != null) {
            callback = new com.gardevo.activity.activity_web.web_inter.InterLocation() {
                @Override
                public void location(LocationResult info) {
                    listener.location(info);
                }
            };
        }
        AmapLocationHelper.getInstance().requestLocation(once, callback);
    }
}
