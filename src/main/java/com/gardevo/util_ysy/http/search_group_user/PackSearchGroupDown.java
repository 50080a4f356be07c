/*
 * Reply listing the users of one organisation. fitList gets dataList plus the ItemUserInfo
 * constructor and its fitData method, and from these builds the user rows.
 */
package com.gardevo.util_ysy.http.search_group_user;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of one organisation.
 */
public class PackSearchGroupDown extends PackHttpDown {
    public List<ItemUserInfo> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        fitList(json, dataList, ItemUserInfo::new, ItemUserInfo::fitData);
    }
}
