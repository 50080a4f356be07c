/*
 * Reads a reply object that holds a groupUserVersion number and a "list" array of members. It
 * stores the version, then adds one ItemTeamUser per member to dataList.
 */
package com.gardevo.util_ysy.http.team_user_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackTeamUserListDown extends PackHttpDown {

    public List<ItemTeamUser> dataList = new ArrayList<>();
    public int groupUserVersion = 0;  // 群版本

    @Override
    public void fitData(String json) {
        try {
            dataList.clear();
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when the key is missing or not numeric, which keeps the old version
            // and leaves the list empty; a missing "list" throws only after the version has been
            // updated.
            groupUserVersion = jsonObject.getInt("groupUserVersion");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject memberObject = jsonArray.getJSONObject(i);
                ItemTeamUser item = new ItemTeamUser();
                // optString gives "" for absent keys, while userPhoto is first passed through the
                // inherited getPhoto.
                item.groupRole = memberObject.optString("groupRole");
                item.nickName = memberObject.optString("nickName");
                item.userName = memberObject.optString("userName");
                item.userId = memberObject.optString("userId");
                item.userPhoto = getPhoto(memberObject.optString("userPhoto"));
                item.relationId = memberObject.optString("relationId");
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
