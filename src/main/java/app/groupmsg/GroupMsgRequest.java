/*
 * Builds the request that sends content to a group, identified by its int groupId. buildParams
 * writes both values to the pairs list and the params map, and getPath supplies the endpoint.
 */
package app.groupmsg;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 群组内容:
 * S20190918001
 */
public class GroupMsgRequest extends BaseRequest {

    /**
     * 群组id
     */
    public int groupId;
    /**
     * Message text to send; it has no initializer, so it is null until a caller sets it.
     */
    public String content;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        String value = StringHelper.appendInt(new StringBuilder(), groupId, "");
        StringHelper.addPair("groupId", value, pairs);
        params.put("groupId", value);

        // content goes through StringHelper.appendString with "" as the third argument before
        // being added, while groupId goes through appendInt.
        value = StringHelper.appendString(new StringBuilder(), content, "");
        StringHelper.addPair("content", value, pairs);
        params.put("content", value);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190918001";
    }
}
