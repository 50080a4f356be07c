package com.gardevo.util_ysy.http.search_group_user;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The users of one organisation.
 */
public class PackSearchGroupDown extends PackHttpDown {
    public List<ItemUserInfo> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        try {
            dataList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ItemUserInfo item = new ItemUserInfo();
                item.fitData(jsonArray.getJSONObject(i));
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
