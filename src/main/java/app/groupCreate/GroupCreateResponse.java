/*
 * Reads groupId from the JSON object reply into the public field, where optInt gives 0 when the
 * key is missing or not a number.
 */
package app.groupCreate;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateResponse extends BaseResponse {

    public int groupId;

    @Override
    public void parseData(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            this.groupId = json.optInt("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
