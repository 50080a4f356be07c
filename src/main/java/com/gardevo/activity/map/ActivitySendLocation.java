/*
 * Lets the user pick a place on an AMap map and hands it back to the screen that started it.
 * onCreate asks for location permission, reads the chat flag, binds the views, then initData
 * centres on the last known fix and runs a nearby POI search. Map taps and picked suggestions
 * rerun that search around the new point, and typed text fetches input tips into a second list
 * laid over the map. Each POI result refills searchList and sets itenClick. Confirm stores
 * itenClick in the ToolChose singleton and finishes with RESULT_OK, so the pick travels through
 * ToolChose rather than the result intent, which carries no data.
 */
package com.gardevo.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gardevo.R;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.adapter.AdatperMapList;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.utils.ToolMapGaoDe;

import java.util.ArrayList;
import java.util.List;

public class ActivitySendLocation extends ActivitySubBase {

    /**
     * Intent extra key for the chat flag; when true, initView labels the confirm button for
     * sending instead of confirming.
     */
    public static final String fromChat = "from_chat";
    private AMap aMap;
    private ListView listView;
    private AdatperMapList adapter;
    private AdatperMapList titleAdapter;
    /**
     * The selection that confirm submits: set by list taps, suggestion picks and every POI result,
     * and null until the first of these arrives.
     */
    private MyLocationInfo itenClick;
    /**
     * Holds a picked suggestion so that the POI result for its point keeps it as the selection;
     * map taps reset it to null.
     */
    private MyLocationInfo tipClick;
    private Button btnSure;

    private boolean isFromChat = false;
    /**
     * Both lists are cleared and refilled in place and their adapters notified, because each
     * adapter is built once on these same list objects in initData.
     */
    private List<MyLocationInfo> searchList = new ArrayList<>();
    private List<MyLocationInfo> searchTitleList = new ArrayList<>();
    private EditText search_editText;
    private ListView title_search;
    /**
     * marker pins the chosen point and is created once, then moved; nowMarker pins the device's
     * own position.
     */
    private Marker marker;
    private Marker nowMarker;
    private ImageView myPostionInMap;
    private ImageView back_detail;

    /**
     * Shortcut that opens the picker with the chat flag false.
     */
    public static void toGaoDeMep(Activity activity, int REQUEST_CODE) {
        toGaoDeMep(activity, REQUEST_CODE, false);
    }

    public static void toGaoDeMep(Activity activity, int REQUEST_CODE, boolean isFromChat) {
        Intent intent = new Intent(activity, ActivitySendLocation.class);
        intent.putExtra(fromChat, isFromChat);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment rather than its host activity.
     */
    public static void toGaoDeMep(Fragment fragment, int REQUEST_CODE, boolean isFromChat) {
        Intent intent = new Intent(fragment.getContext(), ActivitySendLocation.class);
        intent.putExtra(fromChat, isFromChat);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_send_location);
        hitTitleLayout();
        // Only requests permission and does not wait for the answer, so initData may run without a
        // cached fix; that is why the null checks on locationlasttLng exist.
        LocationPos();
        // Must be read before initView, which uses it to pick the button label.
        isFromChat = getIntent().getBooleanExtra(fromChat, false);
        // initView has to come before initEvent and initData, since both use the views and aMap it
        // sets.
        initView(state);//初始化View
        initEvent();
        initData();//初始化数据
    }

    private void initData() {
        listView.setVisibility(View.VISIBLE);
        adapter = new AdatperMapList(searchList);
        listView.setAdapter(adapter);

        titleAdapter = new AdatperMapList(searchTitleList);
        // Passes -1 where the POI list's tap handler passes the tapped row index.
        titleAdapter.itemClick(-1);
        title_search.setAdapter(titleAdapter);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selection means no POI result, row tap or suggestion has arrived yet, so
                // the user is prompted instead of returning nothing.
                if (itenClick != null) {
                    ToolChose.getInstance().setClickPoi(itenClick);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showTaost("请选择位置");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row index i maps straight into searchList, which backs this list's adapter.
                itenClick = searchList.get(i);
                adapter.itemClick(i);
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Lazily creates the single chosen-point marker, then reuses it on later taps.
                if (marker == null)
                    marker = aMap.addMarker(new MarkerOptions().
                            position(latLng).
                            icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
                else
                    marker.setPosition(latLng);
                marker.setVisible(true);
                // Moves without changing zoom, unlike the initial centring at zoom 16.
                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // Cleared so the search for the tapped point selects that result's first POI and
                // not an earlier suggestion.
                tipClick = null;
                searchPostion(latLng.latitude, latLng.longitude);
            }
        });

        LatLng locationlasttLng = ToolMapGaoDe.getInstance().locationlasttLng;
        // Without a cached fix the map is not centred, no initial search runs and no
        // current-position marker is added; the list stays empty until a tap or suggestion.
        if (locationlasttLng == null) return;

        if (marker == null)
            marker = aMap.addMarker(new MarkerOptions().
                    position(locationlasttLng).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
        else
            marker.setPosition(locationlasttLng);

        marker.setVisible(true);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationlasttLng, 16));
        searchPostion(locationlasttLng.latitude, locationlasttLng.longitude);
        // Requests a fresh fix, but setNowLocation below still reads the cached value, which is
        // non-null on this path, so it always adds the current-position marker here.
        ToolMapGaoDe.getInstance().getLocation();
        setNowLocation();
    }

    private void initEvent() {

        title_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A picked suggestion becomes both the kept tip and the current selection, and the
                // overlay list is hidden.
                hitSoftWindow();
                MyLocationInfo info = searchTitleList.get(i);
                tipClick = info;
                itenClick = info;
                title_search.setVisibility(View.GONE);
                search_editText.clearFocus();
                LatLng latLng = new LatLng(info.latitude, info.longitude);
                if (marker == null)
                    marker = aMap.addMarker(new MarkerOptions().
                            position(latLng).
                            icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
                else
                    marker.setPosition(latLng);
                marker.setVisible(true);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                // Because tipClick is set, this search keeps the suggestion as the selection and
                // leaves the title unchanged.
                searchPostion(latLng.latitude, latLng.longitude);
            }
        });

        ImageView resetTxt = (ImageView) findViewById(R.id.resetTxt);
        resetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires onTextChanged with empty text, which hides the suggestion
                // overlay.
                search_editText.setText("");
            }
        });
        back_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is not trimmed, so a box holding only spaces is non-empty and is still
                // sent as keywords.
                String trim = charSequence.toString();
                if (!TextUtils.isEmpty(trim)) {
                    titleSearch(trim);
                } else {
                    title_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        myPostionInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no fix yet, a location request is started and a toast shown; the user must
                // tap again once a fix exists.
                LatLng locationlasttLng = ToolMapGaoDe.getInstance().locationlasttLng;
                if (locationlasttLng == null) {
                    ToolMapGaoDe.getInstance().getLocation();
                    showTaost("正在定位,请稍后");
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(locationlasttLng));
                    // One current-position marker is reused and moved on each tap.
                    if (nowMarker == null)
                        nowMarker = aMap.addMarker(new MarkerOptions().
                                position(locationlasttLng).
                                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_currentposition)));
                    else
                        nowMarker.setPosition(locationlasttLng);
                }
            }
        });

    }

    /**
     * Adds a new marker without checking nowMarker and is called only from initData.
     */
    private void setNowLocation() {
        LatLng locationlasttLng = ToolMapGaoDe.getInstance().locationlasttLng;
        if (locationlasttLng == null) {
            ToolMapGaoDe.getInstance().getLocation();
        } else {
            nowMarker = aMap.addMarker(new MarkerOptions().
                    position(locationlasttLng).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_currentposition)));
        }
    }


    private void initView(Bundle savedState) {
        myPostionInMap = (ImageView) findViewById(R.id.myPostionInMap);
        search_editText = (EditText) findViewById(R.id.search_editText);
        title_search = (ListView) findViewById(R.id.title_search);
        btnSure = (Button) findViewById(R.id.btnSure);
        if (isFromChat) btnSure.setText("发送");
        else btnSure.setText("确定");
        back_detail = (ImageView) findViewById(R.id.back_detail);
        listView = (ListView) findViewById(R.id.listView);

        // mMapView.onCreate receives the saved state so the map can restore itself; the lifecycle
        // overrides below assume it is set.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedState);
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        if (aMap == null) aMap = mMapView.getMap();
        // The title starts from the intent's "title" extra and is later replaced by the first POI
        // name of a search not started from a suggestion.
        setTitleText(getIntent().getStringExtra("title"));
    }

    public void LocationPos() {
        // If either permission is missing, both are requested together under request code 1000.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        }
    }

    //poi检索
    public void searchPostion(final double latitude, final double longitude) {
        // Empty keywords with one POI category, limited below to a 500 m radius around the point
        // and 30 items per page; only the first page is requested.
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务", "");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result leaves both the list and the current selection untouched.
                if (poiResult == null) return;
                searchList.clear();
                poiResult.getQuery();
                List<PoiItem> pois = poiResult.getPois();
                for (PoiItem item : pois) {
                    String title = item.getTitle();
                    // Description joins province, city, district, direction and snippet with
                    // single spaces.
                    String text = item.getProvinceName() + " " + item.getCityName() + " " + item.getAdName() + " " + item.getDirection() + " " + item.getSnippet();
                    LatLonPoint point = item.getLatLonPoint();
                    MyLocationInfo infe = new MyLocationInfo();
                    infe.setDescription(text);
                    infe.setLatitude(point.getLatitude());
                    infe.setLongitude(point.getLongitude());
                    infe.name = title;
                    searchList.add(infe);
                }
                // A picked search tip stays the selection. Otherwise the first POI becomes the
                // selection, so the confirm button works without a tap.
                // An empty result selects the searched point itself.
                if (tipClick != null) {
                    itenClick = tipClick;
                } else if (searchList.size() > 0) {
                    itenClick = searchList.get(0);
                    setTitleText(itenClick.name);
                } else {
                    MyLocationInfo here = new MyLocationInfo();
                    here.setLatitude(latitude);
                    here.setLongitude(longitude);
                    itenClick = here;
                }
                // Notified after the list has been rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // Searches run asynchronously, so rapid taps can overlap and whichever result arrives last
        // fills the list.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 生命周期监听
     */
    MapView mMapView = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    //title_search
    public void titleSearch(final String keywords) {
        // Keywords with an empty city string, and setCityLimit(true) set on the query.
        InputtipsQuery inputquery = new InputtipsQuery(keywords, "");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Only rCode 1000 is handled. Any other code leaves the previous suggestions as
                // they were.
                // Answers for text that is no longer in the search box are ignored.
                if (!keywords.equals(search_editText.getText().toString())) return;
                if (rCode == 1000) {
                    searchTitleList.clear();
                    // Tips whose point is null are skipped by continue, so the list can be shorter
                    // than tipList; five tips with two missing points give three rows.
                    if (tipList.size() > 0) {
                        for (int i = 0; i < tipList.size(); i++) {
                            Tip tip = tipList.get(i);
                            MyLocationInfo info = new MyLocationInfo();
                            info.name = tip.getName();
                            // Description is district and address joined by a hyphen.
                            info.description = tip.getDistrict() + "-" + tip.getAddress();
                            try {
                                LatLonPoint point = tip.getPoint();
                                if (point == null) continue;
                                info.latitude = point.getLatitude();
                                info.longitude = point.getLongitude();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchTitleList.add(info);
                        }
                    }
                    // The overlay is only made visible here; with zero rows it keeps whatever
                    // visibility it had.
                    if (searchTitleList.size() > 0) {
                        title_search.setVisibility(View.VISIBLE);
                    }
                    titleAdapter.notifyDataSetChanged();
                }
            }
        });
        // Sent asynchronously, so each keystroke starts its own request and the keyword check
        // above drops answers for older text.
        inputTips.requestInputtipsAsyn();
    }
}
