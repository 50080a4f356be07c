/*
 * Group request carrying a group id, a requesting user id and a remark. buildParams writes all
 * three into both the inherited pairs list and params under the same keys, and getPath returns the
 * fixed endpoint path with its code query.
 */
package app.net.group;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class GroupRequest extends BaseRequest {
    public String groupId;
    public String reqUserId;
    public String remark;

    @Override
    public List<RequestParam> buildParams() {
        // Clearing pairs first means each call returns exactly these three entries, not ones left
        // over from an earlier call.
        pairs.clear();
        String temp = groupId;
        ParamUtil.addParam("groupId", temp, pairs);
        params.put("groupId", temp);

        temp = reqUserId;
        ParamUtil.addParam("reqUserId", temp, pairs);
        params.put("reqUserId", temp);

        temp = remark;
        ParamUtil.addParam("remark", temp, pairs);
        params.put("remark", temp);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528006";
    }
}
