/*
 * Sends groupId and newMasterUserId to the relative URL from getUrl. getHttpParams clears the
 * inherited nameValue list and then adds both pairs.
 */
package com.gardevo.util_ysy.http.change_team_create;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangeTeamCreateUp extends PackHttpUp {
    //---------------参数
    public String groupId;//群ID
    public String newMasterUserId;//新群主ID
    //---------------


    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first stops pairs from an earlier call from being sent again.
        nameValue.clear();
        add("groupId", groupId);
        add("newMasterUserId", newMasterUserId);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190830001";
    }
}
