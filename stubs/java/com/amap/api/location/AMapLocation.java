/* Stand-in for AMap's location SDK (not served): one fix. The address fields come from the
 * nearest place of the stand-in place list. */
package com.amap.api.location;

public class AMapLocation {
    public int errorCode;
    public String errorInfo = "success";
    public double latitude;
    public double longitude;
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNum = "";
    public String address = "";
    public String aoiName = "";
    public long time = System.currentTimeMillis();

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    /**
     * In this stub the city code and the ad code are always empty, while AMap's SDK fills them
     * when it resolves the address.
     */
    public String getCityCode() { return ""; }
    public String getAdCode() { return ""; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getAddress() { return address; }
    public String getAoiName() { return aoiName; }
    public String getBuildingId() { return ""; }
    public String getFloor() { return ""; }
    public int getLocationType() { return errorCode == 0 ? 1 : 0; }
    public float getAccuracy() { return errorCode == 0 ? 10f : 0f; }
    public int getGpsAccuracyStatus() { return errorCode == 0 ? 1 : -1; }
    public long getTime() { return time; }
}
