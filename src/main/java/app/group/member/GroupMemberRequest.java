/*
 * Builds the fields for one member's settings in a group: groupId, userId, shieldingTpye and
 * topFlag, plus a nickName that is always null. topFlag defaults to "1" and shieldingType to an
 * empty string.
 */
package app.group.member;

import api.base.BaseRequest;

import app.util.ParamUtil;

import java.util.List;
import app.http.RequestParam;

public class GroupMemberRequest extends BaseRequest {
    public String groupId;
    public String userId;
    public String topFlag = "1";
    public String shieldingType = "";

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        String keyGroupId = "groupId";
        ParamUtil.addParam(keyGroupId, groupId, pairs);
        params.put(keyGroupId, groupId);

        String keyUserId = "userId";
        ParamUtil.addParam(keyUserId, userId, pairs);
        params.put(keyUserId, userId);

        String keyNickName = "nickName";
        // With a null value, HttpTask leaves nickName out of the request body; only params records
        // it.
        ParamUtil.addParam(keyNickName, null, pairs);
        params.put(keyNickName, null);

        String keyShieldingType = "shieldingTpye";
        ParamUtil.addParam(keyShieldingType, shieldingType, pairs);
        params.put(keyShieldingType, shieldingType);

        String keyTopFlag = "topFlag";
        ParamUtil.addParam(keyTopFlag, topFlag, pairs);
        params.put(keyTopFlag, topFlag);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190606001";
    }

}
