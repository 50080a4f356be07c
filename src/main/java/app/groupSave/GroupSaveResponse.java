/*
 * Parses the reply text as a JSON object and reads its groupId with optInt; a malformed reply is
 * printed as a JSONException.
 */
package app.groupSave;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSaveResponse extends BaseResponse {


    @Override
    public void parseData(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            int groupId = json.optInt("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
