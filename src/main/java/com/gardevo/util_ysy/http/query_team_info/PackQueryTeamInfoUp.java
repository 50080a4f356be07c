/*
 * Builds a team-info query with a fixed service URL and one parameter, groupId.
 */
package com.gardevo.util_ysy.http.query_team_info;

import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import java.util.List;

import org.apache.http.NameValuePair;

public class PackQueryTeamInfoUp extends PackHttpUp{
	public int groupId;
	@Override
	public String getUrl() {
		return "spi?code=S20190621001";
	}
	@Override
	public List<NameValuePair> getHttpParams() {
		nameValue.clear();
		// The int is sent as text, so an unset groupId goes as "0".
		add("groupId",  groupId+"");
		return nameValue;
	}
}
