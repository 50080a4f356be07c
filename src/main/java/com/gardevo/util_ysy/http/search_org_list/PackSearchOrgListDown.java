/*
 * Parses the organization-list response, a JSON array of root organizations, into ItemOrgRoot
 * entries in array order.
 */
package com.gardevo.util_ysy.http.search_org_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackSearchOrgListDown extends PackHttpDown {
    public List<ItemOrgRoot> dataList=new ArrayList<>();

    @Override
    public void fitData(String jsonInfo) {
        try {
            // Cleared before parsing, so an invalid response leaves the list empty. An error
            // partway through the array keeps the entries read so far.
            dataList.clear();

            JSONArray jsonArray=new JSONArray(jsonInfo);
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                ItemOrgRoot itemOrgRoot=new ItemOrgRoot();
                // The keys read here are rootOrgName and rootOrg rather than those fillData uses.
                // Only name, code and selected are set, so orgShortName, orderNum and
                // orgParentCode stay null.
                itemOrgRoot.orgName =jsonObject.optString("rootOrgName");
                itemOrgRoot.orgCode =jsonObject.optString("rootOrg");
                itemOrgRoot.selected=jsonObject.optString("selected");
                dataList.add(itemOrgRoot);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
