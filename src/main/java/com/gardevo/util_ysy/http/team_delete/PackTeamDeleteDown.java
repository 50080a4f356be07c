/*
 * Reads the reply only by parsing it as a JSON array; any JSONException is printed and not
 * rethrown from fitData.
 */
package com.gardevo.util_ysy.http.team_delete;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackTeamDeleteDown extends PackHttpDown {

    @Override
    public void fitData(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
