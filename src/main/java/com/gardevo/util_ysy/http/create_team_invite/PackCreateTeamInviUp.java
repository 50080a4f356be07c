/*
 * Builds the form parameters for a team-creation request from five string fields, with isvalidate
 * defaulting to "1" and the same service code S20190914001 used in PackCreateTeamUp.
 */
package com.gardevo.util_ysy.http.create_team_invite;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackCreateTeamInviUp extends PackHttpUp {
    public String groupName;
    public String isvalidate = "1";
    public String remark;
    public String groupType;
    public String recvUserIds;

    @Override
    public List<NameValuePair> getHttpParams() {
        // The list is inherited and reused, so it must be emptied before re-adding the five pairs.
        nameValue.clear();
        add("groupName", groupName);
        add("isvalidate", isvalidate);
        add("remark", remark);
        add("groupType", groupType);
        add("recvUserIds", recvUserIds);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190914001";
    }
}
