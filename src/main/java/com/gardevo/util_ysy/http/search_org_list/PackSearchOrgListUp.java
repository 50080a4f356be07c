/*
 * Builds the organization-list request, which sends no parameters to the service path from getUrl.
 * Clearing nameValue drops any entries left from an earlier call.
 */
package com.gardevo.util_ysy.http.search_org_list;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchOrgListUp extends PackHttpUp {
    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();

        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190808001";
    }
}
