/*
 * Sends frientUserId and appendInfo as form pairs to the relative URL from getUrl, and
 * getHttpParams rebuilds the inherited nameValue list on every call.
 */
package com.gardevo.util_ysy.http.add_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackAddFriendUp extends PackHttpUp {
    //---------------参数
    public String frientUserId;//用户ID
    public String appendInfo;//附加信息
    //---------------

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps pairs from an earlier call on a reused instance out of the list.
        nameValue.clear();
        add("frientUserId", frientUserId);
        add("appendInfo", appendInfo);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611005";
    }
}
