/*
 * Turns the reply text into a JSON object and hands it to GroupDetail.parse, which fills the info
 * field.
 */
package e.i.f.f0.detail;

import api.base.BaseResponse;
import app.groupDetail.GroupDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser extends BaseResponse {
    public GroupDetail info = new GroupDetail();

    @Override
    public void parseData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            info.parse(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
