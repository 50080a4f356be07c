/*
 * Builds a login request with three parameters in this order: userCode, password and rootKey. The
 * password goes through AppUtils.encryptAes before it is added, and each value is put into both
 * pairs and params.
 */
package app.login2;

import d.u.AppUtils;

import api.base.BaseRequest;

import java.util.List;
import app.util.ParamUtil;
import app.http.RequestParam;

public class LoginRequest extends BaseRequest {
    public String userCode;
    public String password;
    public String rootKey = "YOUR_ROOT_KEY";

    public LoginRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190527004";
    }

    @Override
    public List<RequestParam> buildParams() {
        // Clearing keeps a second call from duplicating the three entries in pairs.
        pairs.clear();
        String userCode = this.userCode;
        ParamUtil.addParam("userCode", userCode, pairs);
        params.put("userCode", userCode);

        String password = this.password;

        try {
            // password is replaced by the result of AppUtils.encryptAes before being added, so both collections
            // get that value.
            password = AppUtils.encryptAes("YOUR_AES_KEY_16B", password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ParamUtil.addParam("password", password, pairs);
        params.put("password", password);

        // rootKey is read from the field, so callers can change it before building the request.
        String rootKey = this.rootKey;
        ParamUtil.addParam("rootKey", rootKey, pairs);
        params.put("rootKey", rootKey);

        return pairs;
    }
}
