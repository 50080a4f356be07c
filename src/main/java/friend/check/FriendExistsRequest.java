/*
 * Builds the request that checks a friend, sending friendUserId under the key "frientUserId" to a
 * fixed service path.
 */
package friend.check;

import api.base.BaseRequest;
import app.util.ParamUtil;

import app.http.RequestParam;

import java.util.List;

/***
 * 检查好友
 */
public class FriendExistsRequest extends BaseRequest{

    public String friendUserId;

    @Override
    public List<RequestParam> buildParams() {
        // Clearing pairs first lets buildParams run repeatedly without duplicating the parameter;
        // the value also goes into params under the same key.
        pairs.clear();
        ParamUtil.addParam("frientUserId", friendUserId, pairs);
        params.put("frientUserId", friendUserId);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190620001";
    }
}
