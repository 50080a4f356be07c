/*
 * Location picker that returns a point, labelled "send" or "sure" according to the "from_chat"
 * extra. onCreate hands this activity to separate listener classes for the search box, list rows,
 * map taps, keyboard changes and buttons. moveMarker keeps a single blue marker and zooms to it.
 * searchNearbyPoi fills poiList for LocationAdapter2 and preselects the first result. The start
 * view uses the location helper's cached fix, and MapView receives the lifecycle calls.
 */
package com.gardevo.activity.activity_map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gardevo.R;

import app.base.BaseActivity;
import app.util.AmapLocationHelper;
import app.util.KeyboardHeightWatcher;
import app.businesscard.CardLocation;
import app.location.adapter.ClearSearchListener;
import app.location.adapter.ConfirmLocationListener;
import app.location.adapter.FinishClickListener;
import app.location.adapter.KeyboardVisibilityListener;
import app.location.adapter.LocateClickListener;
import app.location.adapter.LocationAdapter2;
import app.location.adapter.LocationItemClickListener;
import app.location.adapter.MapClickListener;
import app.location.adapter.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class ActivitySendLocation extends BaseActivity {

    //高德地图
    public AMap aMap;

    //锚点
    public Marker marker;
    //高德地图视图
    public MapView mapView = null;
    //回到当前位置的按钮和返回按钮
    public ImageView myPositionButton, backButton;
    public EditText searchEditText;
    public List<CardLocation> poiList = new ArrayList<>();
    public ListView listView;
    public LocationAdapter2 adapter;
    public CardLocation selectedPoi;
    /**
     * Read from the "from_chat" extra in onCreate. Within this class it only changes the sure
     * button's label.
     */
    public boolean fromChat = false;
    public Button sureButton;

    /**
     * Static form that simply forwards to the instance moveMarker of the given activity.
     */
    public static void moveMarker(ActivitySendLocation activity, LatLng location) {
        activity.moveMarker(location);
    }

    /**
     * This starter always sends false, while the Fragment starter lets the caller choose. Neither
     * one puts a "title" extra, so the title read in onCreate is null until a search sets it.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, ActivitySendLocation.class);
        intent.putExtra("from_chat", false);
        context.startActivityForResult(intent, requestCode);
    }
    public static void start(Fragment fragment, int requestCode, boolean fromChat) {
        Intent intent = new Intent(fragment.getContext(), ActivitySendLocation.class);
        intent.putExtra("from_chat", fromChat);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location);
        hitTitleLayout();
        String[] perms = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        if (ContextCompat.checkSelfPermission(this, perms[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, perms[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, 1000);
        }
        // Defaults to false when the extra is absent.
        fromChat = getIntent().getBooleanExtra("from_chat", false);
        myPositionButton = (ImageView) findViewById(R.id.myPostionInMap);
        searchEditText = (EditText) findViewById(R.id.search_editText);
        sureButton = (Button) findViewById(R.id.btnSure);
        if (fromChat)
            sureButton.setText(getString(R.string.send));
        else
            sureButton.setText(getString(R.string.sure));
        backButton = (ImageView) findViewById(R.id.back_detail);
        listView = (ListView) findViewById(R.id.listView);

        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        //禁用地图缩放按钮
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        String title = getIntent().getStringExtra("title");
        setTitleText(title);


        // Each listener gets this activity and works on its public fields, such as poiList,
        // selectedPoi and marker.
        findViewById(R.id.resetTxt).setOnClickListener(new ClearSearchListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));
        sureButton.setOnClickListener(new ConfirmLocationListener(this));

        listView.setOnItemClickListener(new LocationItemClickListener(this));


        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        myPositionButton.setOnClickListener(new LocateClickListener(this));

        listView.setVisibility(View.VISIBLE);
        // The adapter is created before the first searchNearbyPoi call further down, so search
        // results always find it set.
        adapter = new LocationAdapter2(poiList);
        listView.setAdapter(adapter);


        KeyboardHeightWatcher.attach(this, new KeyboardVisibilityListener(this));
        aMap.setOnMapClickListener(new MapClickListener(this));

        LatLng location = AmapLocationHelper.getInstance().lastLatLng;
        //未获取到当前位置（位置是空）时不移动标注
        if (location != null) {
            // With no cached fix the map is neither centred nor searched at start.
            moveMarker(location);
            searchNearbyPoi(location.latitude, location.longitude);
            AmapLocationHelper.getInstance().restartLocation();
            // Read straight after the restart. When it is non-null, a second marker with the
            // current-position icon is added; it is not kept in a field and so is never moved
            // again.
            LatLng location1 = AmapLocationHelper.getInstance().lastLatLng;
            if (location1 == null) {
                AmapLocationHelper.getInstance().restartLocation();
            } else {
                aMap.addMarker(new MarkerOptions()
                        .position(location1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.icon_map_currentposition)));
            }
        }

    }






    /**
     * 查找附近位置
     *
     * @param latitude
     * @param longtitude
     */
    public void searchNearbyPoi(double latitude, double longtitude) {
        // Empty keyword, category and city, so unlike the picker in ActivityGaoDePosition no
        // category filter applies. Up to 50 items are requested within 500 metres.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");

        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query);
        LatLonPoint centerPoint = new LatLonPoint(latitude, longtitude);


        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 500));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // No status code is checked here. Any non-null result with a list replaces
                // poiList, whatever the code.
                if (poiResult == null || poiResult.getPois() == null)
                    return;
                poiList.clear();
                poiResult.getQuery();
                ArrayList<PoiItem> pois = poiResult.getPois();
                for (PoiItem p : pois) {
                    String title = p.getTitle();
                    // Five parts joined by single spaces: province, city, district, direction,
                    // snippet. A null part appears as "null".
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
                // The first result is preselected and shown as the title. With no results, the old
                // selectedPoi stays while the list empties.
                if (poiList.size() > 0) {
                    selectedPoi = poiList.get(0);
                    setTitleText(selectedPoi.label);
                }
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
     * Null is ignored. A single marker is created with the blue icon on the first call and moved
     * on later calls. Every call recentres at zoom 16, so any zoom the user chose is reset.
     */
    public final void moveMarker(LatLng location) {
        if (location == null)
            return;
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_location_blue)));
        } else {
            marker.setPosition(location);
        }
        marker.setVisible(true);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
    }
}
