/*
 * Collects user ids into a JSON array and sends it as a single text parameter together with
 * groupId.
 */
package com.gardevo.util_ysy.http.team_delete_user;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackTeamDeleteUserUp extends PackHttpUp {

    public String groupId;
    /**
     * Grows with each choseUser call and is never emptied here, so a reused instance still sends
     * earlier users.
     */
    public JSONArray tickoutUserIds = new JSONArray();

    // 调用 choseUser 设置userId
    public void choseUser(String userId) {
        JSONObject temp = new JSONObject();
        try {
            temp.put("tickoutUserId", userId);
            tickoutUserIds.put(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupId", groupId);
        add("tickoutUserIds", tickoutUserIds.toString());
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190830003";
    }
}
