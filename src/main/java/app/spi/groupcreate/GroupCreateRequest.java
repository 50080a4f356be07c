/*
 * Request carrying a group's name, ID and photo: buildParams copies the three public fields into
 * the inherited pairs list and params map, and getPath picks the service by its code.
 */
package app.spi.groupcreate;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class GroupCreateRequest extends BaseRequest {
    public String groupName;
    public String groupId;
    public String groupPhoto;

    @Override
    public List<RequestParam> buildParams() {
        // Clearing first keeps repeated builds from stacking up entries.
        pairs.clear();
        StringHelper.addParam("groupName", groupName,pairs);
        params.put("groupName", groupName);
        StringHelper.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);
        StringHelper.addParam("groupPhoto", groupPhoto,pairs);
        params.put("groupPhoto", groupPhoto);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190605001";
    }
}
