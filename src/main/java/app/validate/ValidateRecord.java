/*
 * Fills one validation record from a JSON object, keeping content, status, toCode, infoId,
 * reqUserName and a photo path.
 */
package app.validate;

import org.json.JSONObject;

import api.base.BaseResponse;

public class ValidateRecord {
    public String content; // 验证消息内容
    public String status; // 处理状态
    public String toCode;
    public String infoId; // 消息id
    public String reqUserName; // 申请人名字

    public String userPhoto;

    public void parse(JSONObject o) {
        content = o.optString("content");
        o.optString("createTime");
        status = o.optString("status");
        toCode = o.optString("toCode");
        o.optString("remark");
        o.optString("reqUserId");
        infoId = o.optString("infoId");
        o.optString("rootOrg");
        reqUserName = o.optString("reqUserName");
        o.optString("validateTpye");

        // The photo value passes through the static BaseResponse.extractSmallFilePath, the same
        // call GroupMemberResponse uses for member photos.
        userPhoto = BaseResponse.extractSmallFilePath(o.optString("userPhoto"));
    }
}
