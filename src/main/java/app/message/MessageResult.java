/*
 * Response for the message call: parseData parses the body as a JSON object, stores nothing, and
 * prints the stack trace on invalid JSON.
 */
package app.message;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息结果:
 * S20201016001
 */
public class MessageResult extends BaseResponse {

    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.optString("Id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
