/* Stand-in for AMap's location SDK (not served). The device position is a setting: the system
 * property "amap.location" = "latitude,longitude". startLocation reports it on the main looper
 * (once, or every interval until stopLocation); without the setting it reports error 12 (no
 * location permission / no fix). The address is that of the nearest place in the stand-in list. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class AMapLocationClient {
    public final Context context;
    public AMapLocationListener listener;
    public AMapLocationClientOption option = new AMapLocationClientOption();
    public boolean started = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = current();
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.interval));
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public static AMapLocation current() {
        AMapLocation location = new AMapLocation();
        String value = System.getProperty("amap.location");
        try {
            String[] parts = value.split(",");
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (Exception e) {
            location.errorCode = 12;
            location.errorInfo = "no location (amap.location not set)";
            return location;
        }
        PlaceList.Place near = PlaceList.nearest(location.latitude, location.longitude);
        if (near != null) {
            location.country = "中国";
            location.province = near.province;
            location.city = near.city;
            location.district = near.district;
            location.street = near.address;
            location.aoiName = near.name;
            location.address = near.province + near.city + near.district + near.address;
        }
        return location;
    }
}
