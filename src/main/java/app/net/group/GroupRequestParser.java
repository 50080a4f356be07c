/*
 * Response parser whose parseData reads the data string as a JSON array and prints the stack trace
 * when the string is not valid JSON.
 */
package app.net.group;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupRequestParser extends BaseResponse {
    @Override
    public void parseData(String data) {
        try {
            new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
