/*
 * Handles the token-check response by logging the raw body under the tag znh_checkToken and
 * parsing it into a local JSON object that is then dropped; parse errors are printed.
 */
package com.gardevo.util_ysy.http.check_token;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

public class PackCheckTokenDown extends PackHttpDown {

    @Override
    public void fitData(String js) {
        JSONObject jsonObject = null;
        try {
            LogUtil.i("znh_checkToken", js);
            jsonObject = new JSONObject(js);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
