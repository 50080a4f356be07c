/*
 * Turns a reply holding a JSON array of objects into ItemTeamType entries in dataList. Entries
 * keep the array's order, with no sorting by orderNum.
 */
package com.gardevo.util_ysy.http.team_type;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackTeamTypeDown extends PackHttpDown {

    public List<ItemTeamType> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        try {
            // Clearing first makes each call replace the list, but if parsing fails partway, the
            // entries built before the failure stay in it.
            dataList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ItemTeamType item = new ItemTeamType();
                // Missing keys fall back to false, "" and 0, so [{"code":"a"}] yields code "a",
                // name "" and orderNum 0.
                item.valid = jsonObject.optBoolean("valid");
                item._default = jsonObject.optBoolean("default");
                item.name = jsonObject.optString("name");
                item.orderNum = jsonObject.optInt("orderNum");
                item.code = jsonObject.optString("code");
                item.headIcon = jsonObject.optString("headIcon");
                item.icon = jsonObject.optString("icon");

                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
