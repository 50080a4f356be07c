/*
 * Searches groups by name, one page at a time. page and pageSize default to 1 and 50 and are sent
 * as decimal strings. groupCode is always null, so HttpTask never sends it.
 */
package app.group.search;

import api.base.BaseRequest;

import app.util.ParamUtil;

import java.util.List;
import app.http.RequestParam;

public class GroupSearchRequest extends BaseRequest {
    public String groupName;
    public int page = 1;
    public int pageSize = 50;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        String keyGroupCode = "groupCode";
        ParamUtil.addParam(keyGroupCode, null, pairs);
        params.put(keyGroupCode, null);

        String keyName = "groupName";
        ParamUtil.addParam(keyName, groupName, pairs);
        params.put(keyName, groupName);

        String keyPage = "page";
        // Concatenation gives the plain decimal text, so page 3 is sent as "3".
        String valPage = page + "";
        ParamUtil.addParam(keyPage, valPage, pairs);
        params.put(keyPage, valPage);

        String keySize = "pageSize";
        String valSize = pageSize + "";
        ParamUtil.addParam(keySize, valSize, pairs);
        params.put(keySize, valSize);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528007";
    }

}
