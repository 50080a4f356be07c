/*
 * Builds the friend lookup request, sending friendUserId and searchType as text. buildParams
 * writes each value to both the pairs list and the params map.
 */
package app.friend;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 获取好友信息:
 * S20190611001
 */
public class FriendSearchRequest extends BaseRequest {

    /**
     * 好友用户id
     */
    public int friendUserId;

    /**
     * 搜索类型
     */
    public int searchType = 2;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // The int is turned into text with StringHelper.appendInt before sending. The key is
        // spelled "frientUserId", and an unset friendUserId goes out as the int default of 0.
        String value = StringHelper.appendInt(new StringBuilder(), friendUserId, "");
        StringHelper.addPair("frientUserId", value, pairs);
        params.put("frientUserId", value);

        // The same local variable is reused for the second parameter; searchType starts at 2
        // unless a caller changes it.
        value = StringHelper.appendInt(new StringBuilder(), searchType, "");
        StringHelper.addPair("searchType", value, pairs);
        params.put("searchType", value);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611001";
    }
}
