/*
 * Builds a paged team search request that sends groupCode and groupName with page and pageSize,
 * which default to the first page of 50.
 */
package com.gardevo.util_ysy.http.search_team;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackSearchTeamListUp extends PackHttpUp {
    public String groupCode;
    public String groupName;
    public int page = 1;
    public int pageSize = 50;

    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        add("groupCode", groupCode);
        add("groupName", groupName);
        // Ints become strings by concatenation, so the defaults are sent as "1" and "50".
        add("page", page + "");
        add("pageSize", pageSize + "");
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528007";
    }
}
