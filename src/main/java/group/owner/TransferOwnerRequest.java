/*
 * Builds the request that transfers group ownership, sending groupId and masterUserId to a fixed
 * service path.
 */
package group.owner;

import api.base.BaseRequest;
import app.util.ParamUtil;

import app.http.RequestParam;

import java.util.List;

/****
 * 群主转让
 */
public class TransferOwnerRequest extends BaseRequest{

    //需要传的参数
    public String groupId;
    public String masterUserId;

    @Override
    public List<RequestParam> buildParams() {
        // Clearing pairs first keeps repeated builds from adding the two parameters twice.
        pairs.clear();
        ParamUtil.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);
        ParamUtil.addParam("masterUserId", masterUserId, pairs);
        params.put("masterUserId", masterUserId);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190830002";
    }
}
