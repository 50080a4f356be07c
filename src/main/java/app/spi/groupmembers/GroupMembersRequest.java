/*
 * Request for a member list with no settable fields: every build sends the same fixed page,
 * isvalidate and userName parameters.
 */
package app.spi.groupmembers;

import java.util.List;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 成员列表
 */
public class GroupMembersRequest extends BaseRequest {
    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // Page and isvalidate are fixed at "0" and userName at null, so no instance can change the
        // query.
        StringHelper.addParam("page", "0",pairs);         //页码
        params.put("page", "0");        //页码
        StringHelper.addParam("isvalidate", "0",pairs);
        params.put("isvalidate", "0");
        StringHelper.addParam("userName", null, pairs);   //用户姓名
        params.put("userName", null);   //用户姓名
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528005";
    }
}
