/*
 * Builds the request that removes members from a group: groupId is sent as-is and tickoutUserIds
 * as the JSON array's string form, each put into both pairs and params.
 */
package group.kick;

import api.base.BaseRequest;
import app.util.ParamUtil;

import app.http.RequestParam;

import java.util.List;

import org.json.JSONArray;

/****
 * 踢人
 */
public class KickMembersRequest extends BaseRequest{

    //需要传的参数
    public String groupId;
    /**
     * Callers fill this array before buildParams; left empty, it is sent as "[]".
     */
    public JSONArray tickoutUserIds = new JSONArray();

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        ParamUtil.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);
        String json = tickoutUserIds.toString();
        ParamUtil.addParam("tickoutUserIds", json, pairs);
        params.put("tickoutUserIds", json);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190830003";
    }
}
