/*
 * Builds the message request from a messageId and an int msgType. buildParams writes both values
 * to the pairs list and the params map under the keys the server expects.
 */
package app.message;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 消息:
 * S20201016001
 */
public class MessageRequest extends BaseRequest {

    /**
     * 消息id
     */
    public String messageId;
    /**
     * 类型
     */
    public int msgType = 0;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // messageId is sent as-is under the key "Id", without the appendString step used in other
        // requests.
        StringHelper.addPair("Id", messageId, pairs);
        params.put("Id", messageId);
        // msgType defaults to 0 and is sent under the key "type" after conversion with appendInt.
        String value = StringHelper.appendInt(new StringBuilder(), msgType, "");
        StringHelper.addPair("type", value, pairs);
        params.put("type", value);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20201016001";
    }
}
