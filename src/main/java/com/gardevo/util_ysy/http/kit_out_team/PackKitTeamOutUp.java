package com.gardevo.util_ysy.http.kit_out_team;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes one member from a group.
 */
public class PackKitTeamOutUp extends PackHttpUp {
    public String groupId;//群ID
    public String tickOutUserId;//被移出的用户ID

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        // Sent as a one-element list, e.g. [{"tickoutUserId":"7"}].
        JSONArray tickoutUserIds = new JSONArray();
        JSONObject temp = new JSONObject();
        try {
            temp.put("tickoutUserId", tickOutUserId);
            tickoutUserIds.put(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        add("groupId", groupId);
        add("tickoutUserIds", tickoutUserIds.toString());
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190830003";
    }
}
