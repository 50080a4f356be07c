/*
 * Only checks that the data parses as a JSON array. Nothing is kept, and a failure is printed.
 */
package app.info;

import org.json.JSONArray;
import org.json.JSONException;

import api.base.BaseResponse;

public class InfoResponse extends BaseResponse {
    @Override
    public void parseData(String data) {
        try {
            new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
