/*
 * Parses a single friend response into its friendInfo by handing the JSON object to
 * FriendInfo.fillFromJson.
 */
package app.friend;

import android.text.TextUtils;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友信息结果
 */
public class FriendResult extends BaseResponse {

    public FriendInfo friendInfo = new FriendInfo();

    @Override
    public void parseData(String data) {
        try {
            // A null or empty body skips parsing, and friendInfo keeps its default blank fields.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                friendInfo.fillFromJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
