/*
 * Parses a team-info response, a single JSON object, into the ItemGroupInfo held in groupInfo.
 */
package com.gardevo.util_ysy.http.query_team_info;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_my_info.ItemGroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PackQueryTeamInfoDown extends PackHttpDown {
	/**
	 * Reused across calls: each fitData writes into this same instance rather than replacing it.
	 */
	public ItemGroupInfo groupInfo = new ItemGroupInfo();
	@Override
	public void fitData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// On malformed JSON groupInfo stays as freshly constructed.
			groupInfo.fitData(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
