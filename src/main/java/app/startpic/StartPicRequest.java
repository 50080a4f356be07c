/*
 * Builds a request for a fixed path with clientType and rootKey, in that order, each added to both
 * pairs and params.
 */
package app.startpic;

import java.util.List;

import api.base.BaseRequest;
import app.util.ParamUtil;
import app.http.RequestParam;

public class StartPicRequest extends BaseRequest {
    public String clientType; // 客户端类型
    public String rootKey = "YOUR_ROOT_KEY";

    public StartPicRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190829002";
    }

    @Override
    public List<RequestParam> buildParams() {
        // Clearing stops repeated calls from duplicating entries. clientType is passed as it was
        // set and has no default.
        pairs.clear();
        String clientType = this.clientType;
        ParamUtil.addParam("clientType", clientType, pairs);
        params.put("clientType", clientType);

        String rootKey = this.rootKey;
        ParamUtil.addParam("rootKey", rootKey, pairs);
        params.put("rootKey", rootKey);

        return pairs;
    }
}
