/*
 * Sends five values for one friend user. topFlag and ShieldingTpye default to "1", and the id,
 * name and importantFlag stay null until the caller sets them.
 */
package com.gardevo.util_ysy.http.set_top;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSetUserTopUp extends PackHttpUp {
    public String frientUserId;
    public String frientUserName;
    public String importantFlag;
    public String topFlag = "1";
    public String ShieldingTpye = "1";

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("frientUserId", frientUserId);
        add("frientUserName", frientUserName);
        add("importantFlag", importantFlag);
        // The key begins in lower case, unlike the field, so renaming the field does not change
        // the request.
        add("shieldingTpye", ShieldingTpye);
        add("topFlag", topFlag);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190611003";
    }
}
