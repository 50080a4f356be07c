/*
 * Request for the start-screen pictures. getHttpParams first empties the inherited nameValue list,
 * so pairs from an earlier call are dropped, then adds clientType and rootKey. getUrl gives the
 * service path.
 */
package com.gardevo.util_ysy.http.loading_pic;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Gets the start-screen pictures for a client type.
 */
public class PackGetLoadingPicUp extends PackHttpUp {
    public String clientType;//客户端类型
    public String rootKey = "YOUR_ROOT_KEY";

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("clientType", clientType);
        add("rootKey", rootKey);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190829002";
    }
}
