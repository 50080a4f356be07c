package com.gardevo.util_ysy.http.login_out;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

/**
 * Logout reply; only the code is read.
 */
public class PackLoginOutDown extends PackHttpDown {

    @Override
    public void fitData(String json) {
    }
}
