package com.gardevo.util_ysy.http.org_single_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The child organisations of one parent organisation.
 */
public class PackSingleOrgListDown extends PackHttpDown {
    public List<ItemOrgRoot> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        try {
            dataList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ItemOrgRoot item = new ItemOrgRoot();
                item.fillData(jsonArray.getJSONObject(i));
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
