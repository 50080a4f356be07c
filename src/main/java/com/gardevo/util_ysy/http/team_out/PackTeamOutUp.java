/*
 * Sends groupId and userId as the only two parameters, each null until set, to a fixed relative
 * path.
 */
package com.gardevo.util_ysy.http.team_out;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamOutUp extends PackHttpUp {
    public String groupId;
    public String userId;

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first stops pairs from an earlier call from being sent again.
        nameValue.clear();
        add("groupId", groupId);
        add("userId", userId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190606002";
    }
}
