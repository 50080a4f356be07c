/*
 * Login reply: fitData reads the token from the reply JSON, and JSON that does not parse is only
 * printed, which leaves token unchanged.
 */
package com.gardevo.util_ysy.http.login;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login reply: the session token.
 */
public class PackLoginDown extends PackHttpDown {
    public String token;

    @Override
    public void fitData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // optString gives "" when the key is missing, so token is then empty rather than null.
            token = jo.optString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
