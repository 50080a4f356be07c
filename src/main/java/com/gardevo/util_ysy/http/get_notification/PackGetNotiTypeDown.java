/*
 * Parses the notification-type response, a JSON array of objects, into ItemNotiType entries in
 * dataLsit, copying icon, name and code and mapping the server key sid to id.
 */
package com.gardevo.util_ysy.http.get_notification;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackGetNotiTypeDown extends PackHttpDown {

    public List<ItemNotiType> dataLsit = new ArrayList<>();

    @Override
    public void fitData(String strData) {
        try {
            // Cleared before parsing, so each call replaces the previous list. If the body is not
            // an array, the list stays empty.
            dataLsit.clear();
            JSONArray jsonArray = new JSONArray(strData);

            for (int i = 0; i < jsonArray.length(); i++) {
                ItemNotiType item = new ItemNotiType();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                item.icon = jsonObject.optString("icon");
                item.name = jsonObject.optString("name");
                item.code = jsonObject.optString("code");
                // Read from key "sid", not "id". A missing or non-numeric value gives 0, matching
                // id's default.
                item.id = jsonObject.optInt("sid");
                dataLsit.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
