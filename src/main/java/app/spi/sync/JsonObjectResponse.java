/*
 * Checks that the payload parses as a JSON object but stores nothing; parse errors are printed and
 * swallowed.
 */
package app.spi.sync;

import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class JsonObjectResponse extends BaseResponse {
    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
