/*
 * Wraps one AMap location client behind a lazily created singleton; init must run first to create
 * the client, or the other calls do nothing. restartLocation switches the client to a single
 * latest-position fix reported through the shared locationListener. That listener records
 * lastLatLng and forwards coordinates and a joined address to the LocationCallback field.
 * requestLocation instead installs a listener that reports each fix as a LocationResult to the
 * InterLocation it was given. Both paths call setLocationListener on the same client, so whichever
 * ran last decides which callback receives updates.
 */
package app.util;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_web.web_inter.InterLocation;
import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;
import app.location.LocationCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AmapLocationHelper {
    public static AmapLocationHelper instance;

    /**
     * Null until init runs; requestLocation and restartLocation check it and do nothing before
     * then.
     */
    public AMapLocationClient client = null;

    /**
     * Set only by locationListener on a successful fix, so it stays null until the first one;
     * requestLocation's listener never touches it.
     */
    public LatLng lastLatLng;

    public LocationCallback callback;

    /**
     * Returns the single shared helper, creating it on the first call; the client inside it stays
     * null until init runs.
     */
    public static AmapLocationHelper getInstance() {
        if (instance == null) {
            instance = new AmapLocationHelper();
        }
        return instance;
    }

    /**
     * Uses the application context so the client is not tied to an activity; it registers the
     * shared listener but sets no option and does not start locating.
     */
    public void init(Application application) {
        client = new AMapLocationClient(application.getApplicationContext());
        client.setLocationListener(locationListener);
    }

    /**
     * The flag does not pick a single fix: true builds the option with once set to false, so after
     * startLocation the client keeps reporting at the option's 1000 ms interval until stopped.
     * False only stops the client and leaves whatever listener is installed.
     */
    public void requestLocation(boolean once, final InterLocation callback) {
        if (client != null) {
            if (once) {
                client.setLocationOption(buildOption(false));
                // Replaces the shared locationListener on the client, so restartLocation must run
                // again before the LocationCallback field sees fixes. Inside, callback means this
                // method's InterLocation parameter, which shadows the field.
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        if (null != location) {
                            LocationResult result = new LocationResult();
                            if (location.getErrorCode() == 0) {
                                if (callback != null) {
                                    result.code = 0;
                                    result.msg = "";
                                    result.lat = location.getLatitude();
                                    result.lon = location.getLongitude();
                                    // The address joins city, district, street and number with no
                                    // separators; for example A, B, C and 5 give ABC5.
                                    result.address = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
                                    result.country = location.getCountry();
                                    result.province = location.getProvince();
                                    result.city = location.getCity();
                                    result.district = location.getDistrict();
                                    result.street = location.getStreet();
                                    result.cityCode = location.getCityCode();
                                    result.adCode = location.getAdCode();
                                    callback.location(result);
                                }
                            } else {
                                // Failures use code 100 and put the SDK error code in the message;
                                // the coordinate and address fields keep their defaults.
                                result.code = 100;
                                result.msg = "定位失败\n错误码：" + location.getErrorCode();
                                if (callback != null) {
                                    callback.location(result);
                                }
                            }
                        }
                    }
                });
                client.startLocation();
            } else {
                client.stopLocation();
            }
        }
    }

    public void restartLocation() {
        if (client != null) {
            // Option and listener are set before the stop and start so the restarted request uses
            // the single latest-fix option and reports to locationListener, replacing whatever
            // requestLocation installed.
            client.setLocationOption(buildOption(true));
            client.setLocationListener(locationListener);
            client.stopLocation();
            client.startLocation();
        }
    }

    /**
     * Shared listener installed by init and restartLocation. On success it logs, stores lastLatLng
     * and passes latitude, longitude and the joined address to callback.onLocation; on failure it
     * passes a string of the form code, errInfo:info to callback.err. Either call is skipped when
     * callback is null.
     */
    public AMapLocationListener locationListener
        = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    // 读取定位详情，结果未使用
                    location.getLocationType();
                    location.getLatitude();
                    location.getLongitude();
                    location.getAccuracy();
                    location.getAddress();
                    location.getCountry();
                    location.getProvince();
                    location.getCity();
                    location.getDistrict();
                    location.getStreet();
                    location.getStreetNum();
                    location.getCityCode();
                    location.getAdCode();
                    location.getAoiName();
                    location.getBuildingId();
                    location.getFloor();
                    location.getGpsAccuracyStatus();
                    //定位完成的时间
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
                    String addr = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
                    LogUtil.i("dev_Amap", "location获取纬度:" + location.getLatitude() + ", 获取经度:" + location.getLongitude());
                    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (callback != null) {
                        callback.onLocation(location.getLatitude(), location.getLongitude(), addr);
                    }
                } else {
                    //定位失败
                    LogUtil.i("dev_AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                    if (callback != null) {
                        callback.err(location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            }
        }
    };

    /**
     * Builds a fresh option on each call, so settings never carry over between modes;
     * restartLocation passes true for a single latest fix, and requestLocation passes false for
     * repeated fixes. The interval and the 30000 ms network timeout are set whatever the flag.
     */
    public final AMapLocationClientOption buildOption(boolean once) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        if (once) {
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
        } else {
            option.setOnceLocation(false);
            option.setOnceLocationLatest(false);
        }
        //设置是否强制刷新WIFI
        option.setWifiScan(true);
        //设置定位间隔,单位毫秒
        option.setInterval(1000);
        //请求超时时间，单位是毫秒
        option.setHttpTimeOut(30000);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启缓存
        option.setLocationCacheEnable(true);
        //设置定位请求协议为HTTP
        option.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }
}
