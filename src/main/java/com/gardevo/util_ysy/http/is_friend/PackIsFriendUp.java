/*
 * Friend-check request: it sends a single form field, frientUserId, to the spi path.
 */
package com.gardevo.util_ysy.http.is_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asks whether the user is already my friend.
 */
public class PackIsFriendUp extends PackHttpUp {
    public String frientUserId;//用户ID

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first stops repeated sends from piling up duplicate fields.
        nameValue.clear();
        // A null id is added here, but HttpRunable leaves it out of the form.
        add("frientUserId", frientUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190620001";
    }
}
