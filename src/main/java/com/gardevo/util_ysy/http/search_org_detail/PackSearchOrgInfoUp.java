/*
 * Builds the organization-detail request from orgCode and reqUserId. Unlike the other requests
 * here, the values go to add as they are, without string concatenation, so an unset field is
 * passed as null.
 */
package com.gardevo.util_ysy.http.search_org_detail;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchOrgInfoUp extends PackHttpUp {
    public String orgCode;
    public String reqUserId;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("orgCode",orgCode);
        add("reqUserId",reqUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190728001";
    }
}
