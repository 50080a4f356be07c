/*
 * Builds a delete-friend request with the single key frientUserId. The inherited list is cleared
 * first, so repeated calls send it only once.
 */
package com.gardevo.util_ysy.http.delete_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackDeleteFriendUp extends PackHttpUp {
    public String frientUserId;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("frientUserId", frientUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611004";
    }
}
