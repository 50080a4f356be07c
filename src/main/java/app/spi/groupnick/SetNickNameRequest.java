/*
 * Request sending a new nickname for a user in a group. The nickname, group ID and user ID come
 * from public fields, and a fourth key, ShieldingTpye, is always sent as null.
 */
package app.spi.groupnick;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

/**
 * 设置昵称 屏蔽群
 */
public class SetNickNameRequest extends BaseRequest {
    public String nickName;           //新昵称
    public String groupId;            //群ID
    public String userId;             //用户ID

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        StringHelper.addParam("nickName", nickName,pairs);   //新昵称
        params.put("nickName", nickName);   //新昵称
        StringHelper.addParam("groupId", groupId,pairs);   //群ID
        params.put("groupId", groupId);   //群ID
        StringHelper.addParam("userId", userId,pairs);    //用户ID
        params.put("userId", userId);    //用户ID
        // No field feeds this key, so every instance sends it with a null value.
        StringHelper.addParam("ShieldingTpye",null,pairs);
        params.put("ShieldingTpye",null);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190606001";
    }
}
