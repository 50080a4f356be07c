package com.gardevo.util_ysy.http.my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Gets my whole friend list (first page, no name filter).
 */
public class PackMyFriendUp extends PackHttpUp {

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("page", "0");//页码
        add("isvalidate", "0");
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528005";
    }
}
