/*
 * Parses a response body as a JSON array. The parsed array is not stored, and a parse error is
 * only logged.
 */
package com.gardevo.util_ysy.http.team_version;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackTeamVersionDown extends PackHttpDown {

    @Override
    public void fitData(String json){
        try {
            new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
