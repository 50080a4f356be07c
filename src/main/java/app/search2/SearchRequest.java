/*
 * Builds the user search request from a userName and a userCode. buildParams writes each value,
 * default "", to both the pairs list and the params map.
 */
package app.search2;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 搜索用户
 * S20190611006
 */
public class SearchRequest extends BaseRequest {

    /**
     * 用户名
     */
    public String userName = "";

    /**
     * 账号
     */
    public String userCode = "";

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // Both fields start as "", so a search that sets only one still sends the other key with
        // an empty value.
        StringHelper.addPair("userName", userName, pairs);
        params.put("userName", userName);

        StringHelper.addPair("userCode", userCode, pairs);
        params.put("userCode", userCode);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611006";
    }
}
