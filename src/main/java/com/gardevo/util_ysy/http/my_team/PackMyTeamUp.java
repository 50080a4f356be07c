package com.gardevo.util_ysy.http.my_team;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Gets the groups of one type that the user is in.
 */
public class PackMyTeamUp extends PackHttpUp {
    public String groupType;//群类型
    public String userId;//用户ID

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupType", groupType);
        add("userId", userId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528002";
    }
}
