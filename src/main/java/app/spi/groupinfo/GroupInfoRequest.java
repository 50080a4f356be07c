/*
 * Request for group details that sends the group type and user ID from its public fields, under
 * the service code in getPath.
 */
package app.spi.groupinfo;

import java.util.List;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 群详情
 */
public class GroupInfoRequest extends BaseRequest {
    public String groupType;
    public String userId;             //用户ID

    @Override
    public List<RequestParam> buildParams() {
        // Cleared so that a reused request sends only this build's two parameters.
        pairs.clear();
        StringHelper.addParam("groupType", groupType,pairs);   //群类型
        params.put("groupType", groupType);   //群类型
        StringHelper.addParam("userId", userId,pairs);    //用户ID
        params.put("userId", userId);    //用户ID
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528002";
    }
}
