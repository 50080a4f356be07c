/*
 * Requests the team type list with no parameters; getHttpParams only empties the inherited list
 * and returns it.
 */
package com.gardevo.util_ysy.http.team_type;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackTeamTypeUp extends PackHttpUp {


    @Override
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

    @Override
    public String getUrl() {
        return "spi?code=S20190528001";
    }
}
