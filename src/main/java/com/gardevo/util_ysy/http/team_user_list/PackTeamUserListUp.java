/*
 * Sends groupId as the only parameter, null until set, to a fixed relative path.
 */
package com.gardevo.util_ysy.http.team_user_list;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamUserListUp extends PackHttpUp {

    public String groupId;

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps an earlier call's pairs out of the returned list.
        nameValue.clear();
        add("groupId", groupId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528003";
    }
}
