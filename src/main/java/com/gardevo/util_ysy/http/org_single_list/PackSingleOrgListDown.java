/*
 * Reply listing the child organisations of one parent. fitList gets dataList plus the ItemOrgRoot
 * constructor and its fillData method, and from these builds the organisation rows.
 */
package com.gardevo.util_ysy.http.org_single_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * The child organisations of one parent organisation.
 */
public class PackSingleOrgListDown extends PackHttpDown {
    public List<ItemOrgRoot> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        fitList(json, dataList, ItemOrgRoot::new, ItemOrgRoot::fillData);
    }
}
