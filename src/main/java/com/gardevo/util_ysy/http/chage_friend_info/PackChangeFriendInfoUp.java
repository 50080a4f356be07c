/*
 * Sends frientUserId, frientUserName and importantFlag to the relative URL from getUrl.
 * getHttpParams empties the inherited nameValue list before adding the three pairs in that order.
 */
package com.gardevo.util_ysy.http.chage_friend_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangeFriendInfoUp extends PackHttpUp {
    //---------------参数
    public String frientUserId;//好友ID
    public String frientUserName;//姓名
    public String importantFlag;//重要标志
    //---------------

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing keeps a reused instance from sending pairs left over from an earlier call.
        nameValue.clear();
        add("frientUserId", frientUserId);
        add("frientUserName", frientUserName);
        add("importantFlag", importantFlag);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611003";
    }
}
