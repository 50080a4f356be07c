/*
 * Parses the delete-friend response as a JSON array without storing anything from it. Text that is
 * not an array only logs the exception.
 */
package com.gardevo.util_ysy.http.delete_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;

public class PackDeleteFriendDown extends PackHttpDown {

    @Override
    public void fitData(String strData) {
        try {
            JSONArray jsonArray = new JSONArray(strData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
