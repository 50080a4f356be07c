/*
 * Turns the my-friend search response, a JSON array of user objects, into ItemUserInfo entries in
 * dataUser. Entries keep the array's order, and none are filtered out.
 */
package com.gardevo.util_ysy.http.search_my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackSearchMyFriendDown extends PackHttpDown {
    public List<ItemUserInfo> dataUser=new ArrayList<>();

    @Override
    public void fitData(String jsonInfo) {
        try {
            JSONArray jsonArray=new JSONArray(jsonInfo);
            // The list is cleared only after the text parses as an array, so an invalid response
            // leaves the previous results in place. optJSONObject yields null for a non-object
            // element, and that null is passed to fitData.
            dataUser.clear();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject userJo=jsonArray.optJSONObject(i);
                ItemUserInfo itemUserInfo=new ItemUserInfo();
                itemUserInfo.fitData(userJo);
                dataUser.add(itemUserInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
