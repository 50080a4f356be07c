/*
 * Holds one group's details and fills them from a JSON object with parse. String fields take
 * optString values, so missing keys become "" rather than null, while isInTeam falls back to 1.
 * groupPhoto is passed through BaseResponse.extractSmallFilePath before it is stored. A null
 * object leaves every field unchanged, and any exception is printed rather than thrown, so fields
 * set before the failure keep their new values.
 */
package app.groupDetail;

import api.base.BaseResponse;

import org.json.JSONObject;

public class GroupDetail {
    public String createTime;
    /**
     * Defaults such as "0" hold only until parse runs; after that, a missing key gives "" instead.
     */
    public String groupId = "0";
    public String groupName;
    public String notice = "";
    public String topFlag;
    public String memberCnt = "0";
    public String noticeData;
    public String groupPhoto; // 头像
    public int isInTeam = 1; // 是否在群里
    public String groupMaster;
    public String groupMasterName;
    public String isvalidate = "0";
    public String nickName;
    public String remark;
    public String userPhoto;
    public String isDel;
    public void parse(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }
        try {

            String configId = jsonObject.optString("configId");
            String isCategoryFlag = jsonObject.optString("isCategoryFlag");
            this.createTime = jsonObject.optString("createTime");
            String groupType = jsonObject.optString("groupType");
            this.groupId = jsonObject.optString("groupId");
            this.topFlag = jsonObject.optString("topFlag");
            this.groupName = jsonObject.optString("groupName");
            this.nickName = jsonObject.optString("nickName");
            this.memberCnt = jsonObject.optString("memberCnt");
            String userId = jsonObject.optString("userId");
            // The fallback 1 applies when the key is missing or not numeric, matching the field's
            // initial value.
            this.isInTeam = jsonObject.optInt("isInTeam", 1);
            String groupQrCode = jsonObject.optString("groupQrCode");
            this.notice = jsonObject.optString("notice");
            String groupCode = jsonObject.optString("groupCode");
            this.groupMasterName = jsonObject.optString("groupMasterName");
            // The raw value is stored in groupPhoto first, then replaced by what
            // extractSmallFilePath returns for it.
            groupPhoto = jsonObject.optString("groupPhoto");
            this.groupPhoto = BaseResponse.extractSmallFilePath(groupPhoto);

            String rootOrg = jsonObject.optString("rootOrg");
            String groupVersion = jsonObject.optString("groupVersion");
            String opraterType = jsonObject.optString("opraterType");
            isvalidate = jsonObject.optString("isvalidate");
            String relationId = jsonObject.optString("relationId");
            remark = jsonObject.optString("remark");
            String updaterOrg = jsonObject.optString("updaterOrg");
            String creator = jsonObject.optString("creator");
            this.isDel = jsonObject.optString("isDel");
            String ShieldingTpye = jsonObject.optString("ShieldingTpye");
            String updater = jsonObject.optString("updater");
            this.groupMaster = jsonObject.optString("groupMaster");
            String updateTime = jsonObject.optString("updateTime");
            String creatorOrg = jsonObject.optString("creatorOrg");
            String groupUserVersion = jsonObject.optString("groupUserVersion");
            noticeData = jsonObject.optString("noticeData");
            userPhoto = jsonObject.optString("userPhoto");

            // noticeData is parsed last, after every field is assigned, so when it is "" or not
            // JSON the JSONException is caught with all fields above already set.
            JSONObject noticeJsonObj = new JSONObject(noticeData);
            noticeJsonObj.optString("remark");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
