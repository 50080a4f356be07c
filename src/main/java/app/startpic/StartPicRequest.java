package app.startpic;

import java.util.List;

import api.base.BaseRequest;

/**
 * Sends clientType then rootKey, each in pairs and params; clientType is null unless set first.
 */
public class StartPicRequest extends BaseRequest {
    public String clientType; // 客户端类型
    /**
     * Preset value, sent unchanged unless replaced before buildParams.
     */
    public String rootKey = "YOUR_ROOT_KEY";

    public StartPicRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190829002";
    }

    @Override
    public List<k.a.a.a> buildParams() {
        pairs.clear();
        String clientType = this.clientType;
        e.b.a.a.a.a("clientType", clientType, pairs);
        params.put("clientType", clientType);

        String rootKey = this.rootKey;
        e.b.a.a.a.a("rootKey", rootKey, pairs);
        params.put("rootKey", rootKey);

        return pairs;
    }
}
