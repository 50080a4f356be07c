/*
 * Handles the change-user-info response by parsing the body as a JSON array; nothing from it is
 * stored, and a parse failure is only printed.
 */
package com.gardevo.util_ysy.http.change_user_info;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackChangeUserInfoDown extends PackHttpDown {
    @Override
    public void fitData(String js) {
        try {
            new JSONArray(js);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
