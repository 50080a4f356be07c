/*
 * Reads qrCode, the path of the QR code image, from the reply JSON. A missing key gives "", and
 * JSON that does not parse is printed and leaves qrCode unchanged.
 */
package com.gardevo.util_ysy.http.my_code;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackMyCodeDown extends PackHttpDown {
    public String qrCode;//二维码路径

    @Override
    public void fitData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            qrCode = jo.optString("qrCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
