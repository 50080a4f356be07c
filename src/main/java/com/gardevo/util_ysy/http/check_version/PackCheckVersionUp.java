/*
 * Builds the version-check request, sending clientType as its one form parameter.
 */
package com.gardevo.util_ysy.http.check_version;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackCheckVersionUp extends PackHttpUp {

    /**
     * Defaults to "1" and can be overwritten before the request parameters are built.
     */
    public String clientType = "1";

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("clientType", clientType);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190822001";
    }
}
