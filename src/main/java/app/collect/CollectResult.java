/*
 * Response for the collect call: parseData reads the body as a JSON object, sets no fields, and
 * prints the stack trace when the body is not valid JSON.
 */
package app.collect;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏结果:
 * S20190716008
 */
public class CollectResult extends BaseResponse {

    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
