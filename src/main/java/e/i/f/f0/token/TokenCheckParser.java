/*
 * Logs the token-check reply and checks that it parses as a JSON object. Any exception, not only
 * JSONException, is caught and printed, and no field is set.
 */
package e.i.f.f0.token;

import com.taldalia.sdk.util.LogUtil;

import api.base.BaseResponse;

import org.json.JSONObject;

public class TokenCheckParser extends BaseResponse {
    @Override
    public void parseData(String json) {
        try {
            LogUtil.i("znh_checkToken", json);
            new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
