/*
 * Request for a friend operation. buildParams writes friendUserId and appendInfo into both the
 * inherited pairs list and params, and getPath returns the fixed endpoint path with its code
 * query.
 */
package app.net.friend;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class FriendRequest extends BaseRequest {
    public String friendUserId;
    public String appendInfo;

    @Override
    public List<RequestParam> buildParams() {
        // Clearing pairs first keeps repeated calls from stacking duplicate entries in the
        // returned list.
        pairs.clear();
        String temp = friendUserId;
        ParamUtil.addParam("frientUserId", temp, pairs);
        params.put("frientUserId", temp);
        temp = appendInfo;
        ParamUtil.addParam("appendInfo", temp, pairs);
        params.put("appendInfo", temp);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611005";
    }
}
