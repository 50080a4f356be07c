/*
 * Handles the reply by parsing it as a JSON array, printing any JSONException rather than passing
 * it on.
 */
package com.gardevo.util_ysy.http.team_out;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackTeamOutDown extends PackHttpDown {
    @Override
    public void fitData(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
