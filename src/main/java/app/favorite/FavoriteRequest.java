/*
 * Builds the request that asks the favorites endpoint for saved entries of one collectType.
 * buildParams writes the value into both the pairs list and the params map.
 */
package app.favorite;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 获取收藏信息:
 * S20190716006
 */
public class FavoriteRequest extends BaseRequest {

    /**
     * 收藏类型
     */
    public String collectType = "";

    @Override
    public List<RequestParam> buildParams() {
        // Cleared first so that calling buildParams twice still sends a single collectType pair.
        pairs.clear();
        StringHelper.addPair("collectType", collectType, pairs);
        params.put("collectType", collectType);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190716006";
    }
}
