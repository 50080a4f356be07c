/*
 * Builds a GroupInfo for each element of the data array, handing each JSON object to
 * GroupInfo.parseJson.
 */
package app.group.search;

import api.base.BaseResponse;

import app.spi.groupinfo.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSearchResponse extends BaseResponse {
    public List<GroupInfo> groups = new ArrayList<GroupInfo>();

    @Override public void parseData(String data) {
        try {
            groups.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, which ends the loop
                // and keeps the groups parsed so far.
                JSONObject obj = array.getJSONObject(i);

                GroupInfo group = new GroupInfo();

                group.parseJson(obj);
                groups.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
