/*
 * Builds the organization lookup request, sending one orgCode through StringHelper.appendString
 * into both the pairs list and the params map.
 */
package app.org;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 获取组织机构
 * S20190611007
 */
public class OrgRequest extends BaseRequest {

    /**
     * 组织机构编号
     */
    public String orgCode;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // orgCode has no initializer, so it reaches appendString as null unless a caller sets it
        // first.
        String value = StringHelper.appendString(new StringBuilder(), orgCode, "");
        StringHelper.addPair("orgCode", value, pairs);
        params.put("orgCode", value);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611007";
    }
}
