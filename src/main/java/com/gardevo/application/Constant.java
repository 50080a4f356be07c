/*
 * Shared integer codes for message kinds, user and connection states, roles, device types,
 * privileges, tribe settings, kick reasons and offline-file results. Groups whose values are
 * single bits are masks: OR them together to combine and AND to test.
 */
package com.gardevo.application;

/**
 * 客户端相关常量
 */
public class Constant {
    // MessageID
    public static final int MESSAGE_COM            = 1111; // 普通消息
    public static final int MESSAGE_DB             = 111;  // 代办
    public static final int MESSAGE_TX             = 112;  // 提醒
    public static final int MESSAGE_TZ             = 113;  // 通知
    public static final int MESSAGE_LINE           = 114;
    public static final int SELFTDO              = 500;  // 自己代办
    /**
     * Content type codes; the ten values in this group are all different, so any of them can serve
     * as a switch case.
     */
    public static final int MESSAGE_TYPE_FILE = 10;
    public static final int MESSAGE_TYPE_GIF = 100;
    public static final int MESSAGE_TYPE_IDCARD = 22;
    public static final int MESSAGE_TYPE_LINK =11;
    public static final int MESSAGE_TYPE_MAP =88;
    public static final int MESSAGE_TYPE_SYSTEM =234; // 系统消息
    public static final int MESSAGE_TYPE_TEXT = 1;  //普通消息 文字
    public static final int MESSAGE_TYPE_IMAGE = 2;//图片
    public static final int MESSAGE_TYPE_VOIDE= 6; //视频
    public static final int MESSAGE_TYPE_VOICE= 5; //语音
    // 用户状态
    public static final int StatusOffline = 0;
    /**
     * User status runs 0 to 5 with no gaps.
     */
    public static final int StatusOnline = 1;
    public static final int StatusBusy = 2;
    public static final int StatusLeave = 3;
    public static final int StatusHide = 4;
    public static final int StatusPushNotify = 5;

    // 登陆角色
    public static final int Role_Unknown = 0;
    /**
     * Role_join (300) lies outside the 0 to 3 range of the other roles.
     */
    public static final int Role_User = 1;
    public static final int Role_Tribe = 2;
    public static final int Role_Biz = 3;
    public static final int Role_join = 300;

    // 设备类型
    public static final int DevTypeAll = 0;
    /**
     * Each device type is one bit, so types combine: iOS plus Android is 2 | 4 = 6, while
     * DevTypeAll is 0 and has no bit.
     */
    public static final int DevTypeWindows = 1;
    public static final int DevTypeIOS = 2;
    public static final int DevTypeAndroid = 4;
    public static final int DevTypeMac = 8;
    public static final int DevTypeWeb = 16;

    // 用户权限
    public static final int EPrivVisitor = 0;
    /**
     * Privilege levels are consecutive from 0 (visitor) to 4.
     */
    public static final int EPrivUser = 1;///租户
    public static final int EPrivSubManager = 2;///子管理员
    public static final int EPrivManager = 3;///管理员
    public static final int EPrivSystem = 4;///系统管理员

    // 性别
    public static final int GenderUnknown = 0;
    public static final int GenderMale = 1;
    public static final int GenderFemale = 2;
    public static final int GenderOthers = 3; // 保密
    //在线状态
    public static final int ConnectStatusDisconnect =0;//离
    /**
     * Connection state runs 0 to 2.
     */
    public static final int ConnectStatusConnecting =1;//连接中
    public static final int ConnectStatusConnected  =2;//已经连上
    /**
     * Unlike its neighbours this is a string key, not an int code.
     */
    public static final String AllVOICE             = "all_voice";

    // 用户资料变更通知位
    public static final int UserInfoPasswd = 0x00000001;
    /**
     * One bit per profile field, so a change mask for name and picture is 0x02 | 0x08 = 0x0A, and
     * (mask & UserInfoPic) != 0 tests for the picture.
     */
    public static final int UserInfoName = 0x00000002;
    public static final int UserInfoNick = 0x00000004;
    public static final int UserInfoPic = 0x00000008;
    public static final int UserInfoBirthDay = 0x00000010;
    public static final int UserInfoEmail = 0x00000020;
    public static final int UserInfoGender = 0x00000040;
    public static final int UserInfoMobile = 0x00000080;
    public static final int UserInfoSignature = 0x00000100;   
    public static final int UserInfoVerify = 0x00000200;      
    public static final int UserInfoExtend = 0x00000400;      
    
    // 群类型
    public static final int ETribeTypeUnknown = 0;
    /**
     * Tribe type runs 0 to 2, with 0 unknown.
     */
    public static final int ETribeTypeNormal  = 1;
    public static final int ETribeTypeSenior  = 2;
    
    // 群角色
    public static final int TribeRoleUnknown = 0; // 未知
    public static final int TribeRoleOwner = 1;   // 群主
    public static final int TribeRoleManager = 2; // 管理员
    public static final int TribeRoleMember = 3;  // 群成员
    
    // 群被踢原因
    public static final int KickoutCode_System = 0;     // 系统
    /**
     * Kick reasons run 0 to 4 with no gaps.
     */
    public static final int KickoutCode_Admin = 1;      // 被管理员踢
    public static final int KickoutCode_Login = 2;      // 强制登录
    public static final int KickoutCode_OtherDevice = 3; // 相同类型的设备登录
    public static final int KickoutCode_PwdModify = 4;  // 密码修改
    
    // 群资料位域
    public final static int ETribeFieldType = 0x000001;    // 群类型
    /**
     * Tribe field bits; 0x00010 is written with fewer digits but equals 0x10, the bit after 0x08,
     * so name plus announcement is 0x02 | 0x08 = 0x0A.
     */
    public final static int ETribeFieldName = 0x000002;    // 群名称
    public final static int ETribeFieldImage = 0x000004;   // 群头像
    public final static int ETribeFieldAnnounce = 0x000008;// 群公告
    public final static int ETribeFieldIntroduce = 0x00010;// 群介绍
    public final static int ETribeFieldIsAllMute = 0x000020;// 群禁言
    public final static int ETribeFieldMemberLimit = 0x000040;// 群最大人数
    public final static int ETribeFieldInviteMode = 0x000080;// 群邀请模式
    public final static int ETribeFieldVerifyMode = 0x000100;// 群验证模式
    public final static int ETribeFieldProfileRight = 0x000200;// 群成员更新资料权限
    public final static int ETribeFieldInviteeVerifyMode = 0x0000400;// 群成员被邀请审核方式
    public final static int ETribeFieldDND = 0x0000800;//  群成员的免打扰
    public final static int ETribeFieldNick = 0x0001000;//  群成员在群内的昵称
    
    // 群验证模式
    public final static int TribeVerifyTypeAuth = 0; // 群验证模式 审批通过
    /**
     * Verify mode is 0 for approval and 1 for automatic.
     */
    public final static int TribeVerifyTypeAuto = 1; // 群验证模式 自动通过
    
    // 群限制模式
    public final static int TribeInviteModeManager = 0;    // 群邀请模式，管理员可邀请人进群
    /**
     * Invite mode is 0 for managers only and 1 for everyone.
     */
    public final static int TribeInviteModeEveryone = 1;   // 群邀请模式，所有人可邀请人进群
    
    /**
     * Search bits 1, 2 and 4 can be ORed, for example account plus UID is 5.
     */
    public final static int ESearchAccount = 1;
    public final static int ESearchNick = 2;
    public final static int ESearchUID = 4;
    
    // 调用函数的返回值
    public final static int OfflineFileSucc = 200; // 离线文件传输成功
    /**
     * Only 200 means success; every other code from 201 to 209 is a distinct non-success outcome.
     */
    public final static int OfflineFileCancel = 201; // 离线文件传输取消
    public final static int OfflineNetworkError = 202; // 离线网络错误
    public final static int OfflineFileNotExists = 203; // 离线本地文件不存在
    public final static int OfflineFileIsNull = 204; // 离线本地文件为空
    public final static int OfflineFileTooLong = 205; // 离线本地文件名过长
    public final static int OfflineFileReadError = 206; // 本地文件读取失败
    public final static int OfflineRemotePathError = 207; // 离线文件传输路径错误
    public final static int OfflineInternalError = 208; // 离线文件传输内部错误
    public final static int OfflineInvalidParam = 209; // 离线文件传送参数错误
    
    // 消息撤回
    public final static int MsgTypeRecall = 14;
    
    // 认证相关常量
    public final static int ResCodeUnauth = 1401;
    
    // 会话类型 user，tribe，unknown
    public final static int ESessionType_Unknown = 0;            //未知
    /**
     * Session type runs 0 to 2, with 0 unknown.
     */
    public final static int ESessionType_User = 1;                //用户
    public final static int ESessionType_Tribe = 2;                //群
    /**
     * Popup menu choices 1 to 3.
     */
    public final static int popCall = 1;
    public final static int popCopy = 2;
    public final static int popDelete = 3;

}
