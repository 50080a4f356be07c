/*
 * Builds the app version query: buildParams clears pairs, then passes clientType and realVersion
 * to ParamUtil.addParam with pairs and also puts them into params, and getPath returns a fixed
 * path with a code query parameter.
 */
package app.appVersion;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class AppVersionRequest extends BaseRequest {

    public String clientType="1";// 操作系统类型
    public String realVersion;//当前APP版本号

    @Override
    public List<RequestParam> buildParams() {
        // Clearing first stops a reused request from carrying parameters left over from an earlier
        // call.
        pairs.clear();

        ParamUtil.addParam("clientType", clientType, pairs);
        params.put("clientType", clientType);

        ParamUtil.addParam("realVersion", realVersion, pairs);
        params.put("realVersion", realVersion);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20200515001";
    }
}
