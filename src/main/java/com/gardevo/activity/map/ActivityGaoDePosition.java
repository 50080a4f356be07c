/*
 * Shows an AMap map in one of two modes, chosen by the "title" extra. If the title equals
 * choseTitle, the screen is for picking a place: map taps and the last known fix place a marker
 * and run a nearby POI search that fills searchList, and confirming hands the chosen entry to
 * ToolChose and finishes with RESULT_OK. Otherwise it shows the coordinates and description passed
 * by toGaoDeMep, and the top-right icon opens a popup that launches the AMap or Baidu navigation
 * app toward latLngPosition. marker, searchList, itenClick, latLngPosition and addTo are shared
 * between onCreate, the listeners and the search callback. MapView lifecycle calls are forwarded
 * from the activity callbacks.
 */
package com.gardevo.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import android.content.pm.ApplicationInfo;
import com.gardevo.R;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.adapter.AdatperChangeMap;
import com.gardevo.adapter.AdatperMapList;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;
import com.gardevo.utils.ToolMapGaoDe;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ActivityGaoDePosition extends ActivitySubBase {
    /**
     * Compared with equals against the incoming title in onCreate, so a caller must pass exactly
     * this string to get selection mode.
     */
    public static String choseTitle = "请选择地址";//标题为此值时进入选择地址模式
    private MyLocationStyle myLocationStyle;
    private MapView mMapView = null;
    private AMap aMap;
    private View locaiton_layout;
    private LinearLayout searchView;
    private Marker marker;
    private ListView listView;
    private TextView myLocation;
    private List<MyLocationInfo> searchList = new ArrayList<>();//搜索列表
    private AdatperMapList adapter;
    private ImageView myPostionInMap;
    /**
     * Set by a list tap or by the search callback, which preselects index 0. The confirm button
     * refuses to finish while it is null.
     */
    private MyLocationInfo itenClick;//选中的地址
    private Button button;
    /**
     * Only assigned in display mode. The navigation popup returns early when it is null.
     */
    private LatLng latLngPosition;
    private DialogStyleMy toGaode;//弹出选择去哪里的dialog
    private String addTo;
    private  List<ItemOrgRoot> dataList = new ArrayList<>();
    private ImageView rightimg;
    private ListView listViewPop;
    private AdatperChangeMap adatperChangeOrg;
    private PopupWindow popupWindow;

    /*****默认进入的是看地址详情    经纬度   描述  所以data必传***/
    public static void toGaoDeMep(Context context, String addName, String my_location_ramark, double latitude, double longitude) {
        Intent intent = new Intent(context, ActivityGaoDePosition.class);
        intent.putExtra("title", addName);//进入的页面标题
        intent.putExtra("add", my_location_ramark);//地址描述
        intent.putExtra("lo", longitude);//经度
        intent.putExtra("ua", latitude);//纬度
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_camerali);
        // The permission request is asynchronous, so the map and listeners below are set up
        // without waiting for the user's answer.
        LocationPos();
        rightimg = (ImageView) findViewById(R.id.rightimg);
        myPostionInMap = (ImageView) findViewById(R.id.myPostionInMap);
        locaiton_layout = findViewById(R.id.locaiton_layout);
        myLocation = (TextView) findViewById(R.id.myLocation);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        listView = (ListView) findViewById(R.id.listView);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolMapGaoDe.getInstance().getLocation();//定位
                // myLocationStyle is assigned only in showLoacation, which runs here if it has not
                // run yet.
                if (myLocationStyle == null) {
                    showLoacation();
                }
                // Runs after the null check above, so myLocationStyle is non-null here on every
                // click.
                myLocationStyle.anchor(26.056875f, 119.33718f);//设置锚点的位置
            }
        });
        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs the saved state before getMap is used, so this must stay ahead of the map
        // calls below.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);  //设置是否设置缩放的加号减号
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        String title = getIntent().getStringExtra("title");
        setTitleText(title);//进入的页面标题
        if (!TextUtils.isEmpty(title) && title.equals(choseTitle)) {
            searchView.setVisibility(View.VISIBLE);//显示周边搜索列表
            listView.setVisibility(View.VISIBLE);
            // The adapter wraps the same searchList instance that the search callback clears and
            // refills, so notifyDataSetChanged is enough to redraw it.
            adapter = new AdatperMapList(searchList);
            listView.setAdapter(adapter);
            setTitleText("位置信息");
            setRightText("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itenClick != null) {
                        ToolChose.getInstance().setClickPoi(itenClick);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showTaost("请选择位置");
                    }
                }
            });
            //点击列表中的地址 进行选择
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions map straight onto searchList indexes because the adapter was
                    // built on that list.
                    itenClick = searchList.get(position);
                    adapter.itemClick(position);
                }
            });
            //点击地图 设置地址 选择地址
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // One marker is created on the first tap and then moved on later taps, so the
                    // map never shows more than one selection marker.
                    if (marker == null) {
                        marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
                        marker.setVisible(true);
                    } else {
                        marker.setPosition(latLng);
                        marker.setVisible(true);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    // Each tap starts a fresh search, and its callback replaces the list and
                    // resets itenClick to the first result.
                    searchPostion(latLng.latitude, latLng.longitude);
                }
            });
            //创建首次搜索
            LatLng lng = ToolMapGaoDe.getInstance().locationlasttLng;
            // With no earlier fix there is nothing to search around. Returning here also skips
            // attaching the right-image and my-position listeners further below.
            if (lng == null) {
                return;
            }
            if (marker == null) {
                marker = aMap.addMarker(new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
            } else {
                marker.setPosition(lng);
            }
            marker.setVisible(true);
            // Zoom 16 is used for both the first search here and moveToLocation, so the two modes
            // open at the same scale.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 16));
            searchPostion(lng.latitude, lng.longitude);
            // Asks for a new fix even though a cached one exists, so later readings of
            // locationlasttLng can be more recent.
            ToolMapGaoDe.getInstance().getLocation();//定位
        } else {//传入经纬度 显示地址
            double ua = getIntent().getDoubleExtra("ua", 0.0);
            double lo = getIntent().getDoubleExtra("lo", 0.0);
            addTo = getIntent().getStringExtra("add");
            // Built from the raw extras; with both missing this is (0.0, 0.0) and the camera is
            // still moved there.
            latLngPosition = new LatLng(ua, lo);
            LogUtil.i("znh_location",ua+"   "+lo);
            TextView myLocation_ramark = (TextView) findViewById(R.id.myLocation_ramark);
            myLocation_ramark.setText(addTo);
            marker = aMap.addMarker(new MarkerOptions().position(latLngPosition).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue)));
            marker.setVisible(true);
            moveToLocation();
            myLocation.setText(title);
            setTitleText("位置");
            locaiton_layout.setVisibility(View.VISIBLE);
            // Runs after the target marker is added, so both the destination and the
            // current-position marker appear when a fix is already cached.
            setNowLocation();//显示当前定位 蓝色点
        }
        rightimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrg();
            }
        });
        //定位到我的位置
        myPostionInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached fix only. If there is none, a location request is started and
                // the user is asked to tap again.
                LatLng lng = ToolMapGaoDe.getInstance().locationlasttLng;
                if (lng == null) {
                    ToolMapGaoDe.getInstance().getLocation();//定位
                    showTaost("正在定位,请稍后");
                    return;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLng(lng));
                aMap.addMarker(new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_currentposition)));
            }
        });
    }

    /*******移动到指定的位置**********/
    private void moveToLocation() {
        // Expects latLngPosition to be set, which onCreate does just before calling this in
        // display mode.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngPosition, 16));
    }

    /****************当前定位的点**********/
    private void setNowLocation() {
        // Draws nothing on the first pass without a fix. It only starts a location request, and
        // nothing in the shown code calls this again.
        LatLng lng = ToolMapGaoDe.getInstance().locationlasttLng;
        if (lng == null) {
            ToolMapGaoDe.getInstance().getLocation();//定位
            return;
        }
        aMap.addMarker(new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_currentposition)));
    }

    /*******************开启搜索 搜索周边地址 showLocaiton 类型  *****生活服务******/
    public void searchPostion(double lat, double lon) {
        // Empty keyword and city with the type "生活服务", so matches come from the category and the
        // bound below rather than from text.
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务", "");
        query.setPageSize(30);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 500));//这里的500 表示500米以内的要
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int i) {
                // A null result or POI list leaves the previous entries and selection untouched.
                if (result == null || result.getPois() == null) {
                    return;
                }
                searchList.clear();
                PoiSearch.Query query = result.getQuery();
                //查询的PoiItem类型集
                ArrayList<PoiItem> poiItems = result.getPois();
                for (int j = 0; j < poiItems.size(); j++) {
                    PoiItem poiItem = poiItems.get(j);
                    String name = poiItem.getTitle();
                    //将 省 市 区 方向 详细地址 拼接
                    String add = "" + poiItem.getProvinceName() + " " + poiItem.getCityName() + " " + poiItem.getAdName() + " " + poiItem.getDirection() + " " + poiItem.getSnippet();
                    LatLonPoint point = poiItem.getLatLonPoint();//坐标
                    MyLocationInfo info = new MyLocationInfo();
                    info.setDescription(add);
                    info.setLatitude(point.getLatitude());
                    info.setLongitude(point.getLongitude());
                    info.name = name;
                    searchList.add(info);//添加到列表
                }
                // An empty page keeps the old itenClick, because only a non-empty result
                // overwrites it.
                if (searchList.size()>0){
                    itenClick = searchList.get(0);//默认选中第一个
                    setTitleText(itenClick.name);//标题显示选中的地址
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /************定位权限获取**********************/
    public void LocationPos() {
        //权限是否打开
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 显示定位蓝点
     */
    public void showLoacation() {
        // A new style object is created on each call and handed to the map before the blue dot is
        // enabled.
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.setMyLocationEnabled(true); // 设置为 true 表示启动显示定位蓝点，false 表示隐藏定位蓝点并不进行定位，默认是 false

        myLocationStyle.showMyLocation(true);//是否显示地位点

    }
    /***************选择之后选择应用************************/
    void setUpGaodeAppByLoca(String sourceName, String destName, double sourceLatitude, double sourceLongitude,
                                                    double destLatitude, double destLongitude) {

        try {

            // Source and destination names are appended without URL encoding, so reserved
            // characters in them end up in the URI unchanged.
            StringBuffer stringBuffer  = new StringBuffer("androidamap://route?")
                .append("sourceApplication=").append("softname")
                .append("&slat=").append(sourceLatitude)
                .append("&slon=").append(sourceLongitude)
                .append("&sname=").append(sourceName)
                .append("&dlat=").append(destLatitude)
                .append("&dlon=").append(destLongitude)
                .append("&dname=").append(destName)
                .append("&dev=").append(0)
                .append("&m=").append(0)
                .append("&t=").append(1);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            intent.setPackage("com.autonavi.minimap");
            // The intent is limited to the AMap package, and it is started only after the
            // installed-package scan finds it. Otherwise a toast is shown instead of throwing.
            if(getAppInfoByPak(this, "com.autonavi.minimap")!=null){
                startActivity(intent);    // 启动调用
                LogUtil.i("znh_gaode","高德地图客户端已经安装");
            }else {
                showTaost("请先按照高德地图");
                LogUtil.i("znh_gaode","没有安装高德地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /******根据包名判断应用是否已安装，未安装返回null********/
    public static ApplicationInfo getAppInfoByPak(Context cxt, String packageStr) {
        PackageManager pm = cxt.getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            String pName = pI.packageName;
            if (packageStr.equals(pName)) {
                return pI.applicationInfo;
            }
        }
        return null;
    }

    /********************百度地图**********************************/
    /****************先要转换坐标系********************/
    private static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * Shifts an AMap coordinate before it is used with Baidu maps. Both results are rounded to six
     * decimals through dataDigit.
     */
    public static LatLng bd_encrypt(LatLng latLng) {
        double gg_lon = latLng.longitude;
        double gg_lat = latLng.latitude;
        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_PI);
        double theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * x_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(dataDigit(6, bd_lat), dataDigit(6, bd_lon));
    }
    /**
     * Uses half-up rounding at the given scale; for example dataDigit(6, 1.23456789) gives
     * 1.234568.
     */
    static double dataDigit(int bit, double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /***************坐标转化***********************/
    private LatLng qqMapTransBMap(double gg_lon, double gg_lat) {
        double x = gg_lon;
        double y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat,bd_lon);
    }

    /**
     * 调用百度地图
     */
    private void checkBaiduMap(double destLatitude, double destLongitude, String destAdd) {
        // The arguments are swapped to match qqMapTransBMap's longitude-first order.
        LatLng latLng = qqMapTransBMap(destLongitude,destLatitude);
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        //判断是否安装了百度地图
        boolean isInstall = isInstallApk(this, "com.baidu.BaiduMap");
        if (isInstall) {
            try {
                // Intent.getIntent parses the intent: URI, whose fragment fixes the bdapp scheme
                // and the Baidu package. The address goes into the name field unencoded.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + (latitude) + "," + longitude + "|name:" + destAdd +       //终点
                        "&mode=driving" +          //导航路线方式
                        "&region=" +
                        "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.i("intent", e.getMessage());
            }
        } else {
            //没有安装  提示去安装百度地图
            Toast.makeText(this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            // When Baidu Maps is missing, the user is sent to its app-store listing after the
            // toast.
            Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /************判断有没有安装该应用*************/
    public static boolean isInstallApk(Context context, String pakageName) {
        // Works like getAppInfoByPak but only reports whether an exact package-name match exists.
        final PackageManager pm = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(pakageName)) {
                return true;
            }
        }
        return false;
    }

    /*************************选择用哪个地图导航*********************************/
    private void changeOrg() {
        View view = findViewById(R.id.rootView);
        // The three entries are rebuilt on every open, so dataList always holds exactly these
        // labels in this order.
        dataList.clear();
        ItemOrgRoot orgRoot= new ItemOrgRoot();
        orgRoot.orgName = "高德地图";
        dataList.add(orgRoot);
        orgRoot= new ItemOrgRoot();
        orgRoot.orgName = "百度地图";
        dataList.add(orgRoot);
        orgRoot= new ItemOrgRoot();
        orgRoot.orgName = "取消";
        dataList.add(orgRoot);
        popupWindow = new PopupWindow(this);
        popupWindow.setClippingEnabled(false);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_change_org, null);
        LinearLayout popRootLayout = (LinearLayout) popView.findViewById(R.id.popRootLayout);
        // The popup fills the screen, so tapping the root layout outside the list is what closes
        // it.
        popRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listViewPop = (ListView) popView.findViewById(R.id.listView);
        adatperChangeOrg = new AdatperChangeMap(dataList);
        listViewPop.setAdapter(adatperChangeOrg);
        popupWindow.setContentView(popView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bleak_33)));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //进行跳转去
        listViewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (latLngPosition == null) {
                    return;
                }
                // Dispatch works by comparing label text, so changing a label above without
                // changing it here breaks the matching branch.
                if (!dataList.get(position).orgName.equals("取消")) {
                    if (dataList.get(position).orgName.equals("高德地图")) {
                        // latLngPosition and addTo are set only outside selection mode. Without
                        // coordinates this menu does nothing.
                        checkGaodeMap(latLngPosition.latitude,latLngPosition.longitude,addTo);
                    } else if (dataList.get(position).orgName.equals("百度地图")) {
                        checkBaiduMap(latLngPosition.latitude,latLngPosition.longitude,addTo);
                    }
                }
            }
        });
    }

    /**
     * 调用高德地图
     */
    private void checkGaodeMap(double destLatitude, double destLongitude, String destAdd) {
        // Without AMap installed, this shows a toast and opens the store listing instead of the
        // navi URI.
        boolean isInstall = isInstallApk(this, "com.autonavi.minimap");
        if(isInstall){
            StringBuffer stringBuffer = null;
            try {
                stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                        .append("&poiname=").append(destAdd).append("&lat=")
                        .append(destLatitude).append("&lon=")
                        .append(destLongitude).append("&dev=")
                        .append(0);
                // The navi URI passes the destination name, coordinates and dev=0. A parse failure
                // is logged and nothing is launched.
                Intent intent = Intent.getIntent(stringBuffer.toString());
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else{
            Toast.makeText(this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

}
