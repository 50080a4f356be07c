/*
 * Parses a friend-search response, one JSON object, into the ItemUserInfo held in userInfo.
 */
package com.gardevo.util_ysy.http.search_Friend_info;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackSearchFriendDown extends PackHttpDown {
	public ItemUserInfo userInfo = new ItemUserInfo();
	@Override
	public void fitData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Fills the same instance on each call, and on malformed JSON it is left unchanged.
			userInfo.fitData(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
