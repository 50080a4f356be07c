/*
 * Builds the group search request, which sends orgCode as its only parameter to the service path
 * from getUrl.
 */
package com.gardevo.util_ysy.http.search_group_user;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchGroupUp extends PackHttpUp {
    public String  orgCode;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        // The concatenation with "" sends an unset orgCode as the text "null", not as a null
        // value.
        add("orgCode",""+orgCode);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611007";
    }
}
