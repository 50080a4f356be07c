/*
 * Requests one page of a group's entries. Unlike the team search, page and pageSize are strings
 * with no default, so they stay null unless set.
 */
package com.gardevo.util_ysy.http.team_file;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamFIleUp extends PackHttpUp {
    public String groupId;
    public String page;
    public String pageSize;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupId", groupId);
        add("page", page);
        add("pageSize", pageSize);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190606004";
    }
}
