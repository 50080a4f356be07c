/*
 * Describes a request to the fixed relative service URL returned by getUrl, sending one parameter,
 * the user ID held in userId.
 */
package com.gardevo.util_ysy.http.team_version;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamVersionUp extends PackHttpUp {

    public String userId;

    @Override
    public String getUrl() {
        return "spi?code=S20190606005";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // Clearing first keeps parameters from an earlier call out of the returned list.
        nameValue.clear();
        //参数名根据后台接口填写
        add("userId",userId);
        return nameValue;
    }


}
