/*
 * Response for the group content call: parseData reads the body as a JSON object, sets no fields,
 * and prints the stack trace on invalid JSON.
 */
package app.groupmsg;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组内容结果:
 * S20190918001
 */
public class GroupMsgResult extends BaseResponse {

    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
