/*
 * Builds the request that sends one collectId to the collect endpoint. buildParams fills both the
 * inherited pairs list and the params map, and getPath supplies the fixed query path.
 */
package app.collect;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 收藏:
 * S20190716008
 */
public class CollectRequest extends BaseRequest {

    /**
     * 收藏id
     */
    public String collectId = "";

    @Override
    public List<RequestParam> buildParams() {
        // Clearing first stops repeated calls from stacking duplicate pairs.
        pairs.clear();
        StringHelper.addPair("collectId", collectId, pairs);
        params.put("collectId", collectId);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190716008";
    }
}
