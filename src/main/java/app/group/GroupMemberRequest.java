/*
 * Builds a group-member request for a fixed path, carrying one parameter, groupId.
 */
package app.group;

import java.util.List;

import api.base.BaseRequest;
import app.util.ParamUtil;
import app.http.RequestParam;

public class GroupMemberRequest extends BaseRequest {
    public String groupId; // 群id

    public GroupMemberRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528003";
    }

    @Override
    public List<RequestParam> buildParams() {
        // Clearing keeps repeated calls from adding groupId twice. The value goes into both pairs
        // and params.
        pairs.clear();
        String groupId = this.groupId;
        ParamUtil.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);
        return pairs;
    }
}
