/*
 * Builds the my-friend search request, which sends a single userName parameter to the service path
 * from getUrl.
 */
package com.gardevo.util_ysy.http.search_my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchMyFriendUp extends PackHttpUp {
    public String userName;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        // Because of the string concatenation, an unset userName is sent as the text "null".
        add("userName",""+userName);

        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528005";
    }
}
