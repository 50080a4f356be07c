/*
 * Parses the my-info response, a JSON object holding an "info" user object and a "config" object.
 * The user part goes into userInfo, and the config fields are copied as strings into this object's
 * own fields.
 */
package com.gardevo.util_ysy.http.search_my_info;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PackSearchMyInfoDown extends PackHttpDown {
    public ItemUserInfo userInfo=new ItemUserInfo();
    public String lockPsw;
    public String createTime;
    public String lockFlag;
    public String ShieldingTpye;
    public String userId;
    public String isCategoryFlag;
    public String configId;

    @Override
    public void fitData(String jsonInfo) {
        try {
            JSONObject jo=new JSONObject(jsonInfo);
            JSONObject jConfig=jo.optJSONObject("config");
            JSONObject jUserInfo=jo.optJSONObject("info");

            // userInfo is filled before the config check. A response without "config" therefore
            // still updates the user but leaves the config fields as they were. A missing "info"
            // passes null to fitData.
            userInfo.fitData(jUserInfo);
            if (jConfig == null) return;

            lockPsw=jConfig.optString("lockPsw");
            createTime=jConfig.optString("createTime");
            lockFlag=jConfig.optString("lockFlag");
            ShieldingTpye=jConfig.optString("ShieldingTpye");
            userId=jConfig.optString("userId");
            isCategoryFlag=jConfig.optString("isCategoryFlag");
            configId=jConfig.optString("configId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
