/*
 * Reads the isExists flag from the reply's data object, which fitParent passes only when code is
 * 0.
 */
package com.gardevo.util_ysy.http.is_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackIsFriendDown extends PackHttpDown {
    /**
     * Stays false when data is not a JSON object.
     */
    public boolean isExists = false;

    @Override
    public void fitData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Yields false when the key is absent.
            isExists = jo.optBoolean("isExists");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
