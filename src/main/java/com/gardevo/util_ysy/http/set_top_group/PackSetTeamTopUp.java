/*
 * Sends a group's topFlag and ShieldingTpye, both defaulting to "1", with groupId, userId and
 * nickName, which stay null until set.
 */
package com.gardevo.util_ysy.http.set_top_group;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSetTeamTopUp extends PackHttpUp {
    public String groupId;
    public String userId;
    public String nickName;
    public String topFlag = "1";
    public String ShieldingTpye = "1";

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupId", groupId);
        add("userId", userId);
        add("nickName", nickName);
        // The key is "shieldingTpye" in lower case, even though the field begins with a capital.
        add("shieldingTpye", ShieldingTpye);
        add("topFlag", topFlag);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190606001";
    }
}
