/*
 * Holds one apply entry read from a JSONObject: fitData copies eleven string keys into the public
 * fields of the same names, and passes userPhoto through PackHttpDown.getPhoto first.
 */
package com.gardevo.util_ysy.http.apply_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

public class ItemApply {
    public String content;//内容
    public String createTime;//创建时间
    public String status;//状态
    public String toCode;//邀请码
    public String remark;//备注
    public String reqUserId;//发起人ID
    public String infoId;//消息ID
    public String rootOrg;//所属企业
    public String reqUserName;//发起人名称
    public String validateTpye;//类型
    public String userPhoto;//用户图片

    /**
     * A missing key gives optString's empty string rather than null, so the ten directly copied
     * fields are never null after this call. The key names, including the spelling validateTpye,
     * must match the incoming JSON exactly.
     */
    public void fitData(JSONObject jsonObject) {
        content = jsonObject.optString("content");
        createTime = jsonObject.optString("createTime");
        status = jsonObject.optString("status");
        toCode = jsonObject.optString("toCode");
        remark = jsonObject.optString("remark");
        reqUserId = jsonObject.optString("reqUserId");
        infoId = jsonObject.optString("infoId");
        rootOrg = jsonObject.optString("rootOrg");
        reqUserName = jsonObject.optString("reqUserName");
        validateTpye = jsonObject.optString("validateTpye");
        userPhoto = PackHttpDown.getPhoto(jsonObject.optString("userPhoto"));
    }

}
