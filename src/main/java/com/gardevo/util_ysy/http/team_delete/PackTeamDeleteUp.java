/*
 * Sends groupId and masterUserId as the only parameters; both are null until the caller sets them.
 */
package com.gardevo.util_ysy.http.team_delete;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamDeleteUp extends PackHttpUp {

    public String groupId;
    public String masterUserId;

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps pairs from an earlier call out of this request.
        nameValue.clear();
        add("groupId", groupId);
        add("masterUserId", masterUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190830002";
    }
}
