/*
 * Sends the id of the friend to remove under the key frientUserId. params keeps the same value,
 * but only the returned pairs are posted.
 */
package app.friend.remove;

import api.base.BaseRequest;

import app.util.ParamUtil;

import java.util.List;
import app.http.RequestParam;

public class FriendRemoveRequest extends BaseRequest {
    public String friendUserId;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        String key = "frientUserId";
        ParamUtil.addParam(key, friendUserId, pairs);
        params.put(key, friendUserId);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611004";
    }
}
