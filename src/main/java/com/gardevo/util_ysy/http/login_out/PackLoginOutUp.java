package com.gardevo.util_ysy.http.login_out;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

/**
 * Logs out; the token alone says who.
 */
public class PackLoginOutUp extends PackHttpUp {

    @Override
    public String getUrl() {
        return "spi?code=S20190527006";
    }
}
