/*
 * Turns the server's JSON array text into a list of GroupInfo objects, one per array element,
 * replacing whatever an earlier parse left in groups.
 */
package app.spi.groupinfo;

import api.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The groups of one category (S20190528002).
 */
public class GroupListResponse extends BaseResponse {
    public List<GroupInfo> groups = new ArrayList<>();

    @Override
    public void parseData(String jsonStr) {
        try {
            JSONArray array = new JSONArray(jsonStr);
            // The list is cleared only after the text has parsed as an array, so unparsable text
            // keeps the previous groups; an exception later in the loop keeps the groups added
            // before it.
            groups.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                GroupInfo info = new GroupInfo();
                info.parseJson(obj);
                groups.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
