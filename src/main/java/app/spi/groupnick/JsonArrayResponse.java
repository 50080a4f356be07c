/*
 * Checks that the payload parses as a JSON array and stores nothing; a malformed payload is
 * printed, not thrown.
 */
package app.spi.groupnick;

import org.json.JSONArray;
import org.json.JSONException;

import api.base.BaseResponse;

public class JsonArrayResponse extends BaseResponse {
    @Override
    public void parseData(String data) {
        try {
            JSONArray array = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
