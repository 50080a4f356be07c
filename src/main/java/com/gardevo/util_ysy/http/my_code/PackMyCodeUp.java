package com.gardevo.util_ysy.http.my_code;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

/**
 * Gets the path of my QR code image.
 */
public class PackMyCodeUp extends PackHttpUp {

    @Override
    public String getUrl() {
        return "spi?code=S20190716004";
    }
}
