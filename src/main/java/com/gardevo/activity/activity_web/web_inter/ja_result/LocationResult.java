/*
 * Holds one located place, its coordinates and address parts, filled in by the caller through the
 * public fields, and turns it into one JSON string with getResult; code starts at 0 and nothing
 * here checks the fields.
 */
package com.gardevo.activity.activity_web.web_inter.ja_result;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult {
    public int code = 0;
    public String msg;
    public String address;
    public double lat;
    public double lon;
    public String adCode;
    public String city;
    public String cityCode;
    public String country;
    public String district;
    public String province;
    public String street;

    /**
     * Serializes as {code, msg, result:{address, lat, lon, adCode, city, cityCode, country,
     * district, province, street}}; null values leave their keys out.
     */
    public String getResult() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", code);
            jobj.put("msg", msg);
            JSONObject item = new JSONObject();
            item.put("address", address);
            // put(String, double) throws for NaN or infinite values; with lat NaN the catch below
            // is reached before result is added, so the returned string holds only code and msg.
            item.put("lat", lat);
            item.put("lon", lon);
            item.put("adCode", adCode);
            item.put("city", city);
            item.put("cityCode", cityCode);
            item.put("country", country);
            item.put("district", district);
            item.put("province", province);
            item.put("street", street);
            jobj.put("result", item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
