/*
 * Map screen on the AMap SDK with two modes, chosen by the "title" extra. When the title equals
 * the pleasechoselocation string, it acts as a picker. A map tap or the cached device position
 * places a blue marker, a 500 m POI search fills poiList for LocationAdapter2, and the right-hand
 * button hands selectedPoi to the SelectionManager singleton and returns RESULT_OK. Any other
 * title shows the point passed by start under "ua"/"lo", with its address, plus a marker for the
 * device when its position is cached. Both modes share the my-position button and the navigation
 * popup, and they forward lifecycle calls to MapView.
 */
package com.gardevo.activity.activity_map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.base.BaseActivity;
import app.util.AmapLocationHelper;
import app.businesscard.CardLocation;
import app.orgTree.OrgNode;
import app.location.adapter.LocationAdapter;
import app.location.adapter.LocationAdapter2;
import app.location.adapter.MapDismissListener;
import app.location.adapter.MapNavigationItemClickListener;
import app.taldetec.SelectionManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityGaoDePosition extends BaseActivity {
    //地址
    public String address;
    //标注位置
    public LatLng location;
    //高德地图
    public AMap aMap;
    //锚点
    public Marker marker;
    /**
     * Separate marker for the device's own position, with its own icon. It is created on first
     * need and moved afterwards, so only one exists.
     */
    private Marker currentPositionMarker;
    //高德地图视图
    public MapView mapView = null;
    //回到当前位置的按钮
    public ImageView myPositionButton;
    public LinearLayout searchView;
    public Button button;
    //显示位置信息的视图
    public View locationLayout;
    //显示位置名称的文字
    public TextView myLocationText;
    public ImageView rightImage;
    public MyLocationStyle locationStyle = new MyLocationStyle();

    /**
     * The latitude is stored under "ua" and the longitude under "lo". Keep these keys in step with onCreate.
     */
    public static void start(Context context, String name, String add, double latitude, double longitude) {
        Intent intent = new Intent(context, ActivityGaoDePosition.class);
        // The title also picks the mode in onCreate. A title equal to the pleasechoselocation
        // string opens picker mode, so a caller showing a fixed place must pass a different title.
        intent.putExtra("title", name);
        intent.putExtra("add", add);
        intent.putExtra("lo", longitude);
        intent.putExtra("ua", latitude);
        context.startActivity(intent);
    }
    /**
     * Replaced by a new instance on every showPopupMenu call.
     */
    public PopupWindow popupWindow;
    public List<CardLocation> poiList = new ArrayList<>();
    public LocationAdapter2 adapter;
    /**
     * Set to the first row of each search result and to any row the user taps. The confirm button
     * returns only when this is non-null.
     */
    public CardLocation selectedPoi;

    //弹出导航方式菜单
    public static void showPopupMenu(ActivityGaoDePosition activity) {
        View rootView = activity.findViewById(R.id.rootView);

        // Clearing first keeps repeated calls from appending duplicate rows. The order of the
        // three adds here is the row order in the list: the Gaode entry, the Baidu entry, then
        // cancel.
        activity.menuItems.clear();
        OrgNode microClassScanItem = new OrgNode();
        microClassScanItem.orgName = activity.getString(R.string.locationGade);
        activity.menuItems.add(microClassScanItem);

        OrgNode microClassItem = new OrgNode();
        microClassItem.orgName = activity.getString(R.string.locationBaidu);
        activity.menuItems.add(microClassItem);
        OrgNode cardItem = new OrgNode();
        cardItem.orgName = activity.getString((R.string.cancel));
        activity.menuItems.add(cardItem);

        // Clipping is disabled and both sizes are match-parent, so the popup fills the screen; it
        // is anchored at the bottom of rootView.
        activity.popupWindow = new PopupWindow(activity);
        activity.popupWindow.setClippingEnabled(false);
        View popWindow = LayoutInflater.from(activity).inflate(
                R.layout.pop_change_org, null);
        LinearLayout layout = (LinearLayout) popWindow.findViewById(R.id.popRootLayout);
        // A tap on the popup's root layout goes to MapDismissListener with this activity.
        layout.setOnClickListener(new MapDismissListener(activity));

        activity.popupListView = (ListView) popWindow.findViewById(R.id.listView);
        activity.popupAdapter = new LocationAdapter(activity.menuItems);
        activity.popupListView.setAdapter(activity.popupAdapter);

        activity.popupWindow.setContentView(popWindow);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.bleak_33)));
        activity.popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        activity.popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        activity.popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //监听事件
        activity.popupListView.setOnItemClickListener(new MapNavigationItemClickListener(activity));
    }
    public List<OrgNode> menuItems = new ArrayList<>();
    public ListView popupListView;
    public LocationAdapter popupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_camerali);
        // Permissions are requested when either one is missing, but setup carries on at once
        // without waiting for the user's answer.
        String[] perms = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        if (ContextCompat.checkSelfPermission(this, perms[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, perms[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, 1000);
        }
        // Must be set before the title comparison below, which decides the mode.
        defaultTitle = getString(R.string.pleasechoselocation);
        rightImage = (ImageView) findViewById(R.id.rightimg);
        myPositionButton = (ImageView) findViewById(R.id.myPostionInMap);
        locationLayout = findViewById(R.id.locaiton_layout);
        myLocationText = (TextView) findViewById(R.id.myLocation);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        listView = (ListView) findViewById(R.id.listView);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the shared location helper to refresh. The new fix is read later from
                // lastLatLng by other handlers.
                AmapLocationHelper.getInstance().restartLocation();
                locationStyle.anchor(26.056875f, 119.33718f);
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is used. The lifecycle
        // overrides further down forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        //禁用地图缩放按钮
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        if (aMap == null) {
            aMap = mapView.getMap();

        }

        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        //选择位置
        if (!TextUtils.isEmpty(title) && title.equals(this.defaultTitle)) {
            searchView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter = new LocationAdapter2(poiList);
            listView.setAdapter(adapter);
            // Replaces the passed title. Each successful search later replaces it again with the
            // label of the preselected result.
            setTitleText(getString(R.string.locationinfo));
            setRightText(getString(R.string.sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPoi != null) {
                        // The choice goes back through the SelectionManager singleton's team
                        // field, not through the result Intent, so the caller must read it from
                        // there.
                        SelectionManager.getInstance().team = selectedPoi;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else
                        showToast(getString(R.string.pleaseChoseLocation));
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row index is used directly on poiList and also moves the
                    // adapter's highlight.
                    selectedPoi = poiList.get(i);
                    adapter.selectedPosition = i;
                    adapter.notifyDataSetChanged();
                }
            });
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // The marker is created on the first tap and moved on later taps, so only one
                    // picked point is ever shown.
                    if (marker == null) {
                        marker = aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.icon_location_blue)));
                        marker.setVisible(true);
                    } else {
                        marker.setPosition(latLng);
                        marker.setVisible(true);
                    }
                    //更新视角
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                    //查询周围地位
                    searchNearbyPoi(latLng.latitude, latLng.longitude);
                }
            });
            // This local shadows the location field, which stays null in picker mode.
            LatLng location = AmapLocationHelper.getInstance().lastLatLng;
            //未获取到当前位置（位置是空）时不移动标注
            if (location != null) {
                if (marker == null) {
                    marker = aMap.addMarker(new MarkerOptions()
                            .position(location)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.icon_location_blue)));
                } else {
                    marker.setPosition(location);
                }
                marker.setVisible(true);
                // Zoom 16 is applied only here. Map taps later move the camera without changing
                // the zoom.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
                searchNearbyPoi(location.latitude, location.longitude);
                AmapLocationHelper.getInstance().restartLocation();
            }
        }
        //查看传入的位置
        else {
            // A missing extra defaults to 0, so a caller that sends neither key gets a marker at
            // latitude 0, longitude 0.
            double latitude = getIntent().getDoubleExtra("ua", 0);
            double longitude = getIntent().getDoubleExtra("lo", 0);
            address = getIntent().getStringExtra("add");
            // This is the only place the location field is assigned.
            location = new LatLng(latitude, longitude);//标注
            LogUtil.i("dev_location", latitude + "   " + longitude);
            TextView myLocationRamark = (TextView) findViewById(R.id.myLocation_ramark);
            myLocationRamark.setText(address);
            marker = aMap.addMarker(new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_location_blue)));
            marker.setVisible(true);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
            // The name passed to start goes into myLocationText, and the address goes into the
            // remark view above.
            myLocationText.setText(title);
            setTitleText(getString(R.string.getlocation));
            locationLayout.setVisibility(View.VISIBLE);
            LatLng location = AmapLocationHelper.getInstance().lastLatLng;
            // With no cached fix, no device marker is drawn now. The my-position button can add
            // one later.
            if (location == null) {
                AmapLocationHelper.getInstance().restartLocation();
            } else {
                currentPositionMarker = aMap.addMarker(new MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.icon_map_currentposition)));
            }
        }

        //菜单点击事件
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupMenu(ActivityGaoDePosition.this);
            }
        });

        myPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses only the helper's cached fix. If there is none, it restarts locating and
                // shows a toast, so the user has to tap again once a fix exists.
                LatLng location = AmapLocationHelper.getInstance().lastLatLng;
                if (location == null) {
                    AmapLocationHelper.getInstance().restartLocation();
                    showToast(getString(R.string.locationing));
                } else {
                    // Recentres without changing zoom. The device marker is created on first use
                    // and moved afterwards.
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
                    if (currentPositionMarker == null) {
                        currentPositionMarker = aMap.addMarker(new MarkerOptions()
                                .position(location)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.icon_map_currentposition)));
                    } else {
                        currentPositionMarker.setPosition(location);
                    }
                }
            }
        });


    }

    /**
     * 查找附近位置
     *
     * @param latitude
     * @param longtitude
     */
    public void searchNearbyPoi(double latitude, double longtitude) {
        // Empty keyword and city, with the category limited to 生活服务.
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务", "");

        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query);
        LatLonPoint centerPoint = new LatLonPoint(latitude, longtitude);


        // Bounded to a 500-metre radius around the given point. Only the first page, of up to 30
        // items, is requested.
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 500));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 1000 is the AMap success code. Any other code, or a null result or list, leaves
                // the previous list and selection unchanged.
                if (i != 1000 || poiResult == null || poiResult.getPois() == null) {
                    return;
                }
                // Each successful result replaces the whole list. A late reply for an earlier point
                // overwrites a newer one.
                poiList.clear();
                poiResult.getQuery();
                ArrayList<PoiItem> pois = poiResult.getPois();
                for (PoiItem p : pois) {
                    String title = p.getTitle();
                    // Five parts joined by single spaces, in this order: province, city, district,
                    // direction, snippet. For example, parts A, B, C, D, E give "A B C D E". A
                    // null part appears as the text "null".
                    String address = p.getProvinceName() + " " + p.getCityName() + " " + p.getAdName() + " " + p.getDirection() + " " + p.getSnippet();
                    //位置对象
                    LatLonPoint latLonPoint = p.getLatLonPoint();
                    CardLocation poi = new CardLocation();
                    poi.setDescription(address);
                    poi.setLatitude(latLonPoint.getLatitude());
                    poi.setLongitude(latLonPoint.getLongitude());
                    poi.label = title;
                    poiList.add(poi);
                }
                // The first result is preselected and its label shown as the title. With zero
                // results, selectedPoi keeps its earlier value while the list is emptied.
                if (poiList.size() > 0) {
                    selectedPoi = poiList.get(0);
                    setTitleText(selectedPoi.label);
                }
                // searchNearbyPoi is called only from picker mode, where adapter has been created.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed after the base class; onPause, onResume and onSaveInstanceState
        // forward in the same way.
        mapView.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Scans every installed package for an exact package-name match. Returns true on the first hit
     * and false when none matches.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public String defaultTitle;
    public ListView listView;
}
