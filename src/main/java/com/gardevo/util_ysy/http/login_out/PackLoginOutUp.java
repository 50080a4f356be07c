package com.gardevo.util_ysy.http.login_out;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Logs out; the token alone says who.
 */
public class PackLoginOutUp extends PackHttpUp {

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190527006";
    }
}
