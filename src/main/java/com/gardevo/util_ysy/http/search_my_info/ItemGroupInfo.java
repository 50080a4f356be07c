/*
 * Holds one group record. fitData copies the group fields from a JSON object as strings.
 * QueryLocalProfile then writes some of them into a TribeProfile, parsing the master id, the
 * invite setting and the member count as integers. It sets the remaining profile fields to fixed
 * defaults.
 */
package com.gardevo.util_ysy.http.search_my_info;

import android.text.TextUtils;

import com.taldalia.sdk.tribe.TribeProfile;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

public class ItemGroupInfo {

    public String groupUserVersion;
    public String configId;
    //	是否已分类展示 0 未分类 1 已分类
    public String isCategoryFlag;
    //	创建时间
    public String createTime;
    //群组类型 1 企业群 2 单位群
    public String groupType;
    public String creator;
    /**
     * These field defaults only last until fitData runs, because optString returns an empty string
     * for any missing key.
     */
    public String groupId="0";
    //	置顶标记
    public String topFlag;
    //群组名称
    public String groupName;
    public String nickName;
    //	群 成员个数
    public String memberCnt="0";
    public String userId="0";
    //	群二维码
    public String groupQrCode;
    //	群公告id
    public String notice="0";
    //	群code
    public String groupCode;
    //	群头像
    public String groupPhoto;
    public String groupBg;
    //	群主机构code
    public String rootOrg;
    //	群版本号
    public String groupVersion;
    //	是否开启关注群 0 关注 1 取消
    public String opraterType;
    //	是否需要群主同意才能入群
    public String isvalidate="0";
    //入群方式 1 需要同意入群 2 不同意入群
    public String relationId="1";
    //群简介
    public String remark;
    //创建组织code
    public String creatorOrg;
    //	是否免打扰 0 否 1 是
    public String ShieldingTpye;
    //群主userId
    public String groupMaster;
    public String updaterOrg;
    //是否删除 0 未删除 1 已删除
    public String isDel;
    public String updateTime;
    public String updater;

    //公告内容
    public String noticeData;
    //公告简述
    public String noticeRamark="";

    /**
     * A null object leaves every field untouched. Otherwise, each field listed below is
     * overwritten even when its key is absent.
     */
    public void fitData(JSONObject dataJo){
        if(dataJo==null){return;}
        try {
            configId=dataJo.optString("configId");
            isCategoryFlag=dataJo.optString("isCategoryFlag");
            createTime=dataJo.optString("createTime");
            groupType=dataJo.optString("groupType");
            groupId=dataJo.optString("groupId");
            topFlag=dataJo.optString("topFlag");
            groupName=dataJo.optString("groupName");
            nickName=dataJo.optString("nickName");
            memberCnt=dataJo.optString("memberCnt");
            userId=dataJo.optString("userId");
            groupQrCode=dataJo.optString("groupQrCode");
            notice=dataJo.optString("notice");
            groupCode=dataJo.optString("groupCode");
            // The raw photo value goes through PackHttpDown.getPhoto, and its result is stored
            // instead of the value as received.
            groupPhoto= PackHttpDown.getPhoto(dataJo.optString("groupPhoto"));
            rootOrg=dataJo.optString("rootOrg");
            groupVersion=dataJo.optString("groupVersion");
            opraterType=dataJo.optString("opraterType");
            isvalidate=dataJo.optString("isvalidate");
            relationId=dataJo.optString("relationId");
            remark=dataJo.optString("remark");
            updaterOrg=dataJo.optString("updaterOrg");
            creator=dataJo.optString("creator");
            isDel=dataJo.optString("isDel");
            ShieldingTpye=dataJo.optString("ShieldingTpye");
            updater=dataJo.optString("updater");
            groupMaster=dataJo.optString("groupMaster");
            updateTime=dataJo.optString("updateTime");
            creatorOrg=dataJo.optString("creatorOrg");
            groupUserVersion=dataJo.optString("groupUserVersion");

            noticeData=dataJo.optString("noticeData");
            // noticeData is itself JSON text, and its remark becomes noticeRamark. This step is
            // last, so if noticeData is empty or not an object, the constructor throws after every
            // other field is already set. The catch logs it, and noticeRamark keeps its previous
            // value.
            noticeRamark=(new JSONObject(noticeData)).optString("remark");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    //根据群组信息填充群资料
    public void QueryLocalProfile(TribeProfile group) {
        // Only name, introduce, image, creatorID, inviteMode and memberCount come from this
        // record; every other profile field gets a fixed zero, false or empty value.
        group.type = 0;
        group.name =groupName;
        group.createTime = 0;
        group.announcement ="";
        group.introduce = remark;
        group.image =groupPhoto;

        group.memberLimit = 0;

        try {
            // Both parses share one try block. A non-numeric groupMaster, such as the empty string
            // left by a missing key, throws before inviteMode and the three modes after it are
            // set, so they keep their earlier values.
            group.creatorID =Integer.parseInt(groupMaster);
            group.inviteMode =Integer.parseInt(isvalidate);
            group.verifyMode = 0;
            group.modifyRight = 0;
            group.inviteeVerify = 0;
        } catch (Exception e) {
           e.printStackTrace();
        }

        // The empty check avoids parsing "". This parse sits outside the try, though, so a value
        // like "abc" throws out of the method before the last four fields are set.
        if(!TextUtils.isEmpty(memberCnt))
            group.memberCount = Integer.parseInt(memberCnt);
        group.dnd = false;
        group.extension = "";
        group.version = 0;
        group.memVersion = 0;

    }
}
