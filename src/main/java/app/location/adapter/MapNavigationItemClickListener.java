/*
 * Handles a choice in the navigation menu of the position screen. It opens the AMap app, or a
 * second map app, with a route or navigation request to the activity's location and address. If
 * the chosen app is not installed, it shows a toast and opens its app-store page instead. Menu
 * rows are matched by comparing orgName with string resources, so each row label must equal one of
 * those strings exactly.
 */
package app.location.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.gardevo.R;
import com.gardevo.activity.activity_map.ActivityGaoDePosition;

import java.net.URISyntaxException;

public class MapNavigationItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityGaoDePosition activity;

    public MapNavigationItemClickListener(ActivityGaoDePosition activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the label checks, so every choice, cancel included, closes
        // it.
        activity.popupWindow.dismiss();
        // 高德地图app
        if (!activity.menuItems.get(position).orgName.equals(activity.getString(R.string.cancel))) {
            if (activity.menuItems.get(position).orgName.equals(activity.getString(R.string.locationGade))) {
                double latitude = activity.location.latitude;
                double longitude = activity.location.longitude;
                // activity.address is passed as the place name in the URI, not the name of an app.
                String appName = activity.address;
                // Presence is checked by package name before the intent is built, so the app-store
                // fallback runs only when the package is missing.
                if (ActivityGaoDePosition.isPackageInstalled(activity, "com.autonavi.minimap")) {
                    try {
                        // Intent.getIntent parses the URI into an Intent. The coordinates are used
                        // as they are, with no conversion, because the AMap app reads the same
                        // system as the AMap SDK.
                        Intent intent = Intent
                                .getIntent("androidamap://navi?sourceApplication="
                                        + "&poiname=" + appName + "&lat="
                                        + latitude + "&lon=" + longitude
                                        + "&dev=0");
                        activity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        // A malformed URI is only logged, and nothing opens.
                        Log.e("intent", e.getMessage());
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.emptyinsertgaode),
                            Toast.LENGTH_LONG).show();
                    // The market: URI opens the app's page in whatever app-store app handles it.
                    Uri uri = Uri
                            .parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            } else if (activity.menuItems.get(position).orgName.equals(activity.getString(R.string.locationBaidu))) {
//                百度app
                double latitude = activity.location.latitude;
                double longitude = activity.location.longitude;
                String appName = activity.address;
                // convert GCJ-02 coordinates to Baidu BD-09
                double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
                double x = longitude, y = latitude;
                // The point is treated in polar form: z is the radius and theta is the angle. Each
                // gets a tiny correction that depends on the other axis, and then fixed offsets
                // are added to the longitude and latitude.
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
                double bd_lon = z * Math.cos(theta) + 0.0065;
                double bd_lat = z * Math.sin(theta) + 0.006;
                // The LatLng is only used to carry the pair; its fields are read straight back
                // into latitude and longitude.
                LatLng location2 = new LatLng(bd_lat, bd_lon);

                latitude = location2.latitude;
                longitude = location2.longitude;
                if (ActivityGaoDePosition.isPackageInstalled(activity, "com.baidu.BaiduMap")) {
                    try {
                        // This is an intent: URI with the scheme and package in its #Intent
                        // fragment, so getIntent builds an Intent aimed at that package. The URI
                        // also carries the converted destination, the address as name, and driving
                        // mode.
                        Intent intent = Intent
                                .getIntent("intent://map/direction?" + "destination=latlng:"
                                        + latitude + "," + longitude + "|name:"
                                        + appName + "&mode=driving&"
                                        + "region=" + "&src=#Intent;"
                                        + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        activity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        Log.i("intent", e.getMessage());
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.emptyinsertbaidu),
                            Toast.LENGTH_LONG).show();
                    // The fallback mirrors the first branch: a toast, then the app's store page.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
