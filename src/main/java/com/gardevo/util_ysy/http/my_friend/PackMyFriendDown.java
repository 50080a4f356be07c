/*
 * Friend-list reply: fitList gets dataList plus ItemFriend's constructor and fitData, and from
 * these builds the friend rows.
 */
package com.gardevo.util_ysy.http.my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

public class PackMyFriendDown extends PackHttpDown {
    public List<ItemFriend> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        fitList(json, dataList, ItemFriend::new, ItemFriend::fitData);
    }
}
