/*
 * Builds the name-or-id user search request. getHttpParams resets the shared nameValue list, then
 * adds userName and userCode, which default to empty strings. getUrl supplies the fixed service
 * path.
 */
package com.gardevo.util_ysy.http.search_friend_use_name_or_id;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchUserNameOrIdUp extends PackHttpUp {
    public String userName="";
    public String userCode="";


    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("userName",userName);
        add("userCode",userCode);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611006";
    }


}
