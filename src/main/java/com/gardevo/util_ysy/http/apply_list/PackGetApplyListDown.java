package com.gardevo.util_ysy.http.apply_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Friend or group applications sent to me.
 */
public class PackGetApplyListDown extends PackHttpDown {
    public List<ItemApply> applyList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        try {
            applyList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ItemApply item = new ItemApply();
                item.fitData(jsonArray.getJSONObject(i));
                applyList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
