/*
 * Sends nickName, groupId, userId and ShieldingTpye as form pairs to the relative URL from getUrl,
 * and rebuilds the inherited nameValue list on every getHttpParams call.
 */
package com.gardevo.util_ysy.http.change_team_user_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackChangeTeamUserInfoUp extends PackHttpUp {
    //---------------参数
    public String nickName;//昵称
    public String groupId;//群ID
    public String userId;//用户ID
    public String ShieldingTpye;//屏蔽类型
    //---------------

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps earlier pairs from piling up when the instance is reused.
        nameValue.clear();
        add("nickName",nickName);
        add("groupId",groupId);
        add("userId",userId);
        // This key keeps the field's capital S and its exact spelling, unlike the three lower-case
        // keys before it.
        add("ShieldingTpye",ShieldingTpye);
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190606001";
    }
}
