/*
 * Request whose buildParams sends the public groupId and newMasterUserId fields, in that order,
 * into both the pairs list and the params map.
 */
package app.spi.groupmerge;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

/**
 * 群主转让
 */
public class GroupMasterRequest extends BaseRequest {
    public String groupId;            //群ID
    public String newMasterUserId;      //新群主USERID

    @Override
    public List<RequestParam> buildParams() {
        // Cleared so repeated builds don't duplicate entries.
        pairs.clear();
        StringHelper.addParam("groupId", groupId,pairs);
        params.put("groupId", groupId);
        StringHelper.addParam("newMasterUserId", newMasterUserId,pairs);
        params.put("newMasterUserId", newMasterUserId);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190830001";
    }
}
