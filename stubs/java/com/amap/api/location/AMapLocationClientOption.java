/* Stand-in for AMap's location SDK (not served): the options the app sets; only onceLocation
 * changes what the stand-in client does. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    public boolean onceLocation = false;
    public long interval = 2000;

    /**
     * In this stub these setters ignore their argument and return this, while AMap's SDK applies
     * the given mode, timeout or flag.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean need) { return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }

    public AMapLocationClientOption setWifiScan(boolean scan) { return this; }

    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }

    public AMapLocationClientOption setHttpTimeOut(long ms) { return this; }

    public AMapLocationClientOption setSensorEnable(boolean enable) { return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }

    public static void setLocationProtocol(AMapLocationProtocol protocol) { }

    public AMapLocationClientOption setGpsFirst(boolean first) { return this; }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage language) { return this; }
}
