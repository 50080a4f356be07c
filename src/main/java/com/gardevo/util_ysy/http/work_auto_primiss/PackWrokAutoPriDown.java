/*
 * Parses a response body as a JSON object. Nothing from it is stored, and a failure of any
 * exception type is only logged.
 */
package com.gardevo.util_ysy.http.work_auto_primiss;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

public class PackWrokAutoPriDown extends PackHttpDown {

    @Override
    public void fitData(String json) {
        try {
            new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
