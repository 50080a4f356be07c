/*
 * Parses a group detail reply that holds an info object and a config object: info is filled into a
 * FriendInfo through fillFromJson, and watermarkText, watermark and screen are read from config.
 * JSON errors are printed rather than thrown.
 */
package app.groupDetail;

import api.base.BaseResponse;
import app.friend.FriendInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailResponse extends BaseResponse {
    public FriendInfo info = new FriendInfo();
    public String watermarkText;
    public int watermark;
    public int screen;

    @Override
    public void parseData(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONObject configObj = jsonObj.optJSONObject("config");
            // A missing config is replaced by an empty object, so the reads below give "" and 0
            // instead of throwing.
            if (configObj == null) {
                configObj = new JSONObject();
            }
            JSONObject infoObj = jsonObj.optJSONObject("info");
            // infoObj is null when info is absent, and it is passed to fillFromJson as it is.
            info.fillFromJson(infoObj);

            String ShieldingTpye = configObj.optString("ShieldingTpye");
            String userId = configObj.optString("userId");
            String isCategoryFlag = configObj.optString("isCategoryFlag");
            this.watermarkText = configObj.optString("watermarkText");
            this.watermark = configObj.optInt("watermark");
            this.screen = configObj.optInt("screen");
            String lockPsw = configObj.optString("lockPsw");
            String createTime = configObj.optString("createTime");
            String lockFlag = configObj.optString("lockFlag");
            String configId = configObj.optString("configId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
