/*
 * Builds the request for one member's information within a group, sending groupId and userId to a
 * fixed service path.
 */
package group.member;

import api.base.BaseRequest;
import app.util.ParamUtil;

import app.http.RequestParam;

import java.util.List;

/*****
 * 获取群成员信息
 * ****/
public class GroupUserRequest extends BaseRequest{

    //需要传的参数
    public String groupId;
    public String userId;

    @Override
    public List<RequestParam> buildParams() {
        // pairs is cleared so each build holds just these two parameters; each one is also put
        // into params.
        pairs.clear();

        ParamUtil.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);

        ParamUtil.addParam("userId", userId, pairs);
        params.put("userId", userId);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190606002";
    }
}
