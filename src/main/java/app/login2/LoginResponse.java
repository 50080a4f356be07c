/*
 * Reads token and loginIm from the login reply and passes the token to the CardManager singleton.
 */
package app.login2;

import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;
import app.businesscard.CardManager;

public class LoginResponse extends BaseResponse {
    public String token; // 登录token
    public String loginIm;

    @Override
    public void parseData(String data) {
        try {
            JSONObject o = new JSONObject(data);
            token = o.optString("token");
            loginIm = o.optString("loginIm");

            // 更新token
            CardManager.getInstance().token = token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
