/*
 * Builds the two parameters, groupId and isInGroup, for the request sent to the path from getPath,
 * putting each into both pairs and params.
 */
package e.i.f.f0.detail;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class GroupStatusRequest extends BaseRequest {

    public int groupId = 0;
    public String isInGroup = "";

    public GroupStatusRequest() {
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        // groupId is an int and is turned into a string before it is added.
        String str = StringHelper.concat(new StringBuilder(), groupId, "");
        StringHelper.addParam("groupId", str, pairs);
        params.put("groupId", str);

        // isInGroup is already a String but goes through the same concat step, reusing str.
        str = StringHelper.concat(new StringBuilder(), isInGroup, "");
        StringHelper.addParam("isInGroup", str, pairs);
        params.put("isInGroup", str);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190621001";
    }
}
