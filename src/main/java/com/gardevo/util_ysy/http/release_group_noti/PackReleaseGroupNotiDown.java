/*
 * Handles the response to a group-notice post; the body is parsed as a JSON object but nothing
 * from it is kept.
 */
package com.gardevo.util_ysy.http.release_group_noti;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackReleaseGroupNotiDown extends PackHttpDown {
    @Override
    public void fitData(String result) {
        try {
            JSONObject object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
