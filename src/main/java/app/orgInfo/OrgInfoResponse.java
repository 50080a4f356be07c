/*
 * Expects a JSON array and fills groupInfo from its first element through fillFromJson; an empty
 * array makes getJSONObject throw, which is caught and printed, leaving groupInfo unchanged.
 */
package app.orgInfo;

import api.base.BaseResponse;
import app.friend.FriendInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgInfoResponse extends BaseResponse {

    public FriendInfo groupInfo = new FriendInfo();

    @Override
    public void parseData(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            groupInfo.fillFromJson(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
