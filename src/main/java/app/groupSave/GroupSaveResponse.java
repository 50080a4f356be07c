package app.groupSave;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSaveResponse extends BaseResponse {


    @Override
    public void parseData(String jsonData) {
        try {
            // Malformed JSON is logged and swallowed, so callers get no error from parsing.
            JSONObject e = new JSONObject(jsonData);
            int groupId = e.optInt("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
