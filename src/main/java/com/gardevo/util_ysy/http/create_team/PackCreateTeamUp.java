/*
 * Builds the form parameters for a team-creation request from six public string fields and
 * supplies the relative service URL it is posted to.
 */
package com.gardevo.util_ysy.http.create_team;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackCreateTeamUp extends PackHttpUp {
    public String groupName;
    public String isvalidate = "1";
    public String remark;
    public String groupType;
    public String recvUserIds;
    public String groupPhoto;

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps repeated calls from adding a second copy of every parameter to the
        // inherited nameValue list.
        nameValue.clear();
        add("groupName", groupName);
        add("isvalidate", isvalidate);
        add("remark", remark);
        add("groupType", groupType);
        add("recvUserIds", recvUserIds);
        add("groupPhoto", groupPhoto);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190914001";
    }
}
