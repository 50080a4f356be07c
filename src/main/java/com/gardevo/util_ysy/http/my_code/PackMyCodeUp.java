package com.gardevo.util_ysy.http.my_code;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Gets the path of my QR code image.
 */
public class PackMyCodeUp extends PackHttpUp {

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190716004";
    }
}
