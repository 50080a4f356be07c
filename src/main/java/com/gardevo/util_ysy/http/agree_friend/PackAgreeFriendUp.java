/*
 * Sends infoId, myUserId and oprFlag as form pairs to the relative URL from getUrl, and
 * getHttpParams rebuilds the inherited nameValue list each time it runs.
 */
package com.gardevo.util_ysy.http.agree_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackAgreeFriendUp extends PackHttpUp {
    //---------------参数
    public String infoId; //消息ID
    public String myUserId; //我的用户ID
    public String oprFlag = "1"; //操作位 同意 1
    //---------------

    @Override
    public List<NameValuePair> getHttpParams() {
        // Cleared first so that repeated calls don't carry over pairs from before.
        nameValue.clear();
        add("infoId", infoId);
        add("myUserId", myUserId);
        add("oprFlag", oprFlag);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611009";
    }
}
