/*
 * Response side paired with PackChangeOrgUp: fitData parses the reply body as a JSON array,
 * catching and printing any JSONException instead of throwing.
 */
package com.gardevo.util_ysy.http.change_org;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackChangeOrgDown extends PackHttpDown {

    @Override
    public void fitData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
