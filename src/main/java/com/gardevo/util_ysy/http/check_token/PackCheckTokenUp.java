/*
 * Builds the token-check request, which sends no form parameters of its own and only supplies the
 * relative endpoint path from getUrl.
 */
package com.gardevo.util_ysy.http.check_token;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackCheckTokenUp extends PackHttpUp {
    @Override
    public List<NameValuePair> getHttpParams() {
        // Emptied so that no entries left in the reused list are sent.
        nameValue.clear();
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20200527002";
    }
}
