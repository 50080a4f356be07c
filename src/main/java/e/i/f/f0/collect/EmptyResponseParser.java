/*
 * Parses the reply only to check that it is a JSON object; nothing is stored, and a parse failure
 * just prints its stack trace.
 */
package e.i.f.f0.collect;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyResponseParser extends BaseResponse {
    @Override
    public void parseData(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
