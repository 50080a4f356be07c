/*
 * Checks only that data is a JSON array, logging when it is not; callers go by the envelope code
 * and message.
 */
package app.group.member;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupMemberResponse extends BaseResponse {
    @Override
    public void parseData(String data) {
        try {
            // 只校验data是否为JSON数组
            new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
