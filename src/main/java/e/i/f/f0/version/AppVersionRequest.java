/*
 * Builds the single clientType parameter, adding it to both pairs and params, for the version
 * request sent to the path from getPath.
 */
package e.i.f.f0.version;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class AppVersionRequest extends BaseRequest {
    /**
     * Defaults to "1" and is sent as is, so the caller changes it before buildParams to ask about
     * another client type.
     */
    public String clientType = "1";

    public AppVersionRequest() {
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        StringHelper.addParam("clientType", clientType, pairs);
        params.put("clientType", clientType);


        return pairs;
    }
    @Override
    public String getPath() {
        return "/spi?code=S20190822001";
    }
}
