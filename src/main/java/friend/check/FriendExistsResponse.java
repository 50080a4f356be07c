/*
 * Reads the friend-check reply, setting exists from the JSON "isExists" boolean.
 */
package friend.check;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendExistsResponse extends BaseResponse{

    //返回的字段
    public boolean exists = false;

    @Override
    public void parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key falls back to false; unparsable JSON is printed, and exists keeps its
            // prior value.
            exists = jsonObject.optBoolean("isExists", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
