/*
 * Parses the organization response, a JSON array, into FriendInfo records, one per element, using
 * the shared fillFromJson.
 */
package app.org;

import api.base.BaseResponse;

import app.friend.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取组织机构结果
 * S20190611007
 */
public class OrgResult extends BaseResponse {

    /**
     * Unlike SearchResult, this list is not cleared in parseData, so a second call appends to the
     * earlier entries.
     */
    public List<FriendInfo> orgs = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object. The catch below stops
                // the loop there, and the elements added before it stay in orgs.
                JSONObject jsonObject = array.getJSONObject(i);
                FriendInfo orgInfo = new FriendInfo();
                orgInfo.fillFromJson(jsonObject);
                orgs.add(orgInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
