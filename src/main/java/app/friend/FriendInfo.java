/*
 * Holds one user or friend record as parsed by fillFromJson, which several responses share.
 * fillFromJson first copies each server key into a descriptive field, deriving the thumbnail URLs
 * on the way. It then copies those values into a second set of alias fields so that screens can
 * read the same data under their own names. Because the aliases are copied at the end of
 * fillFromJson, changing a primary field later does not update them.
 */
package app.friend;

import api.base.BaseResponse;

import org.json.JSONObject;

/**
 * 用户/好友信息
 */
public class FriendInfo {

    /**
     * Every field in this block starts as an empty string, so an instance that was never filled
     * reads as blank rather than null.
     */
    public String importantFlag = ""; //特别关注
    public String friendUserName = ""; //好友用户名
    public String friendType = ""; //好友类型
    public String createTime = ""; //创建时间
    public String sex = ""; //性别
    public String parentUserId = ""; //父用户id
    public String numSegment = ""; //号段
    public String remark = ""; //备注
    public String tel = ""; //电话
    public String userPhotoUrl = ""; //头像缩略图地址
    public String rawUserPhoto = ""; //头像原始路径
    public String password = ""; //密码
    public String isDel = ""; //是否删除
    public String area = ""; //区域
    public String postName = ""; //职位名称
    public String nickName = ""; //用户昵称
    public String orgCode = ""; //组织机构代码
    public String userId = ""; //用户id
    public String userName = ""; //用户名称
    public String isValidate = ""; //是否验证
    public String topFlag = ""; //置顶标记
    public String userCode = ""; //用户账号
    public String updateTime = ""; //更新时间
    public String rootOrgName = ""; //组织机构名称
    public String rootOrgPhotoUrl = ""; //组织机构图标缩略图地址
    public String qrCode = ""; //二维码
    public String birthDay = ""; //生日
    public String orgName = ""; //单位名称
    public String postId = ""; //职位id
    public String address = ""; //详细地址
    public String email = ""; //邮箱
    public String myGroupVersion = ""; //群组版本
    public String rootOrg = ""; //组织机构

    /**
     * These three fields start as null, unlike the rest, and become "" only after fillFromJson
     * runs on JSON that lacks the key.
     */
    public String friendUser;
    public String friendUserId;
    public String friendId;

    /**
     * Other names the screens read for the same values; fillFromJson sets them with the fields
     * above.
     */
    public String uid = "", name = "", nickname = "", nickAlias = "", account = "", phone = "", avatarUrl = "",
            avatar = "", icon = "", headIcon = "", userIcon = "", noticeData = "", groupName = "", remarkName = "",
            checkInfo = "", checkInfoFlag = "", qrPath = "", signature = "", value = "", extra = "", pushToken = "",
            userPhoto = "", birthday = "", company = "", companySub = "", post = "";

    /**
     * Reads every value with optString, so a missing key gives "" and never throws. Some keys are
     * spelled with "frient", and puserId feeds parentUserId, so the names here must match the
     * server's keys exactly. Two photo fields are passed through BaseResponse.extractSmallFilePath
     * before being stored. The alias block at the end depends on every primary field above it
     * already being set.
     */
    public void fillFromJson(JSONObject jsonObject) {
        importantFlag = jsonObject.optString("importantFlag");
        // The key is spelled "frientUserName" and must stay that way to match the data.
        friendUserName = jsonObject.optString("frientUserName");
        friendType = jsonObject.optString("frientType");
        createTime = jsonObject.optString("createTime");
        sex = jsonObject.optString("sex");
        parentUserId = jsonObject.optString("puserId");
        numSegment = jsonObject.optString("numSegment");
        remark = jsonObject.optString("remark");
        topFlag = jsonObject.optString("topFlag");
        tel = jsonObject.optString("tel");
        jsonObject.optString("ShieldingTpye");
        // rawUserPhoto keeps the value exactly as received, and userPhotoUrl holds the derived
        // form. Both are needed because the aliases below use each of them.
        rawUserPhoto = jsonObject.optString("userPhoto");
        userPhotoUrl = BaseResponse.extractSmallFilePath(rawUserPhoto);
        password = jsonObject.optString("password");
        isDel = jsonObject.optString("isDel");
        area = jsonObject.optString("area");
        postName = jsonObject.optString("postName");
        nickName = jsonObject.optString("nickName");
        orgCode = jsonObject.optString("orgCode");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        isValidate = jsonObject.optString("isValidate");
        userCode = jsonObject.optString("userCode");
        updateTime = jsonObject.optString("updateTime");
        rootOrgName = jsonObject.optString("rootOrgName");
        // For the org photo only the derived form is stored; the received value is not kept.
        rootOrgPhotoUrl = BaseResponse.extractSmallFilePath(jsonObject.optString("rootOrgPhoto"));
        qrCode = jsonObject.optString("qrCode");
        birthDay = jsonObject.optString("birthDay");
        orgName = jsonObject.optString("orgName");
        postId = jsonObject.optString("postId");
        address = jsonObject.optString("address");
        email = jsonObject.optString("email");
        myGroupVersion = jsonObject.optString("myGroupVersion");
        rootOrg = jsonObject.optString("rootOrg");

        friendUser = jsonObject.optString("frientUser");
        friendUserId = jsonObject.optString("frientUserId");
        friendId = jsonObject.optString("frientId");

        // Aliases are set only after all reads above. pushToken is not among them and keeps its
        // initial empty string.
        uid = userId;
        name = nickAlias = userName;
        nickname = nickName;
        account = userCode;
        phone = tel;
        // The chained assignment gives all eight alias fields the same derived thumbnail value.
        avatarUrl = avatar = icon = headIcon = userIcon = noticeData = extra = userPhoto = userPhotoUrl;
        groupName = remarkName = friendUserName;
        checkInfo = checkInfoFlag = isValidate;
        qrPath = qrCode;
        signature = remark;
        // value receives the raw photo path, not the derived userPhotoUrl.
        value = rawUserPhoto;
        birthday = birthDay;
        company = rootOrgName;
        companySub = orgName;
        post = postName;
    }
}
