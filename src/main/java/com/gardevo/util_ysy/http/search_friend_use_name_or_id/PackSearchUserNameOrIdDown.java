/*
 * Parses the name-or-id user search response, a JSON array of user objects, into ItemUserInfo
 * entries. Any entry whose userId equals the logged-in user's id from ConfigAppInfo is dropped, so
 * the list holds only other users.
 */
package com.gardevo.util_ysy.http.search_friend_use_name_or_id;

import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackSearchUserNameOrIdDown extends PackHttpDown {
    public List<ItemUserInfo> dataList=new ArrayList<>();

    @Override
    public void fitData(String data) {
        try {
            // Clearing first keeps results from two responses from mixing. If a JSONException hits
            // partway through the array, the entries parsed before it stay in the list.
            dataList.clear();
            JSONArray jsonArray=new JSONArray(data);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jo=jsonArray.getJSONObject(i);
                ItemUserInfo info=new ItemUserInfo();
                info.fitData(jo);
                if(!info.userId.equals(ConfigAppInfo.getInstance().getUserInfo().userId)){
                    dataList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
