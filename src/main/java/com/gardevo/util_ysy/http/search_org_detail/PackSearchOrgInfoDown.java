/*
 * Parses the organization-detail response, a JSON array, and keeps only its first element as the
 * user record in userInfo.
 */
package com.gardevo.util_ysy.http.search_org_detail;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackSearchOrgInfoDown extends PackHttpDown {
    public ItemUserInfo userInfo=new ItemUserInfo();

    @Override
    public void fitData(String jsonInfo) {
        try {
            JSONArray jsonArray=new JSONArray(jsonInfo);
            // An empty array makes getJSONObject(0) throw. The exception is logged, and userInfo
            // keeps its earlier values.
            JSONObject jUser=jsonArray.getJSONObject(0);
            userInfo.fitData(jUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
