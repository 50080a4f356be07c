/*
 * Parses a team-creation response body as a JSON object and keeps its groupId. A missing or
 * non-numeric value gives 0, and unparseable text is only logged, leaving groupId unchanged.
 */
package com.gardevo.util_ysy.http.create_team;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackCreateTeamDown extends PackHttpDown {
    public int groupId;

    @Override
    public void fitData(String strData) {
        try {
            JSONObject jsonObject = new JSONObject(strData);
            groupId = jsonObject.optInt("groupId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
