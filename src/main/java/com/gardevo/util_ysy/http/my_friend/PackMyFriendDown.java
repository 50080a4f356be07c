package com.gardevo.util_ysy.http.my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PackMyFriendDown extends PackHttpDown {
    public List<ItemFriend> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        try {
            dataList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ItemFriend item = new ItemFriend();
                item.fitData(jsonArray.getJSONObject(i));
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
