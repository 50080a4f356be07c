/*
 * Builds the version-check request from two string parameters: clientType, which defaults to "1",
 * and realVersion, the numeric version written as text. The shared list is cleared first.
 */
package com.gardevo.util_ysy.http.cutversioninfo;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackCutAppInfoUp extends PackHttpUp {
    public String clientType = "1";//类型，默认为1
    public String realVersion;            //版本（数值）

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("clientType", clientType);
        add("realVersion", realVersion);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20200515001";
    }
}
