/*
 * Sends groupName, groupId and groupPhoto as form pairs to the relative URL from getUrl, and
 * rebuilds the inherited nameValue list on every getHttpParams call.
 */
package com.gardevo.util_ysy.http.change_team_name;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangeTeamNameUp extends PackHttpUp {
    //---------------参数
    public String groupName;//组名称
    public String groupId;//组ID
    public String groupPhoto;//组图片
    //---------------

    @Override
    public List<NameValuePair> getHttpParams() {
        // Cleared first so that a reused instance sends only its current values.
        nameValue.clear();
        add("groupName", groupName);
        add("groupId", groupId);
        add("groupPhoto", groupPhoto);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190605001";
    }
}
