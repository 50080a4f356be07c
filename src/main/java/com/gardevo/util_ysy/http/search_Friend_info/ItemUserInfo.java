package com.gardevo.util_ysy.http.search_Friend_info;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

/**
 * Flat user or friend record filled from JSON. Every field is a string as received, flags included
 * as "1" or "0".
 */
public class ItemUserInfo {
	public boolean isLastMsg = false;
	
	public String importantFlag = "";// 是否重要：1,是 0,不是
	public String frientUserName = "";// 好友名称
	public String frientType = "";// 好友分组类别 retatefriend 获取好友列表数据
	public String createTime = "";// 任务创建时间
	public String sex = "";// 性别
	public String puserId = "";// 字段puser_id 上级用户id
	public String numSegment = "";// 使用根据号码搜索时 匹配的号码片段[接收方使用]
	public String remark = "";// 字段remark 好友备注
	public String tel = "";// 字段tel 手机
	public String userPhoto = "";// 字段user_photo 用户照片
	public String userPhotoStr = "";// 字段user_photo 用户照片2
	public String password = "";// 字段password 登录密码
	public String isDel = "";// 字段is_del 是否删除：1,删除 0,未删除
	public String area = "";// 字段area 地区[市]
	public String postName = "";// 字段post_name 职务名称
	public String nickName = "";// 字段nick_name 用户昵称
	public String orgCode = "";// 字段org_code 所在组代码
	public String userId = "";// 字段user_id 用户ID
	public String userName = "";// 字段user_name 用户名
	public String isValidate = "";// 字段is_validate 是否验证
	public String topFlag = "";// 是否置顶

	public String userCode = "";// 字段user_code 用户代码
	public String updateTime = "";// 字段update_time 修改时间
	public String rootOrgName = "";// 字段root_org_name 顶级组织名称
	public String rootOrgPhoto = "";// 字段root_org_photo 顶级组织图片
	public String qrCode = "";// 字段qrCode 二维码
	public String birthDay = "";// 字段birthday 生日[2017-01-01]
	public String orgName = "";// 字段org_name 组织名称
	public String postId = "";// 字段post_id 所在组代码
	public String address = "";// 字段address 地址
	public String email = "";// 字段email 邮箱
	public String myGroupVersion = "";// 字段my_group_version 我的群版本号
	public String rootOrg = "";// 字段root_org 顶级组织id 'repartotion','0'
	/**
	 * These three start as null, unlike the fields above, until fitData or setUserInfo runs.
	 */
	public String frientUser;// 字段friend_user 好友用户 通道号
	public String frientUserId;// 字段friend_user 好友用户ID

	public String frientId;// 字段friend_id

	/**
	 * optString turns missing keys into "", so the string fields read here are non-null
	 * afterwards. isLastMsg is never touched.
	 */
	public void fitData(JSONObject object) {
		importantFlag = object.optString("importantFlag");// 是否重要：1,是 0,不是
		frientUserName = object.optString("frientUserName");// 好友名称
		frientType = object.optString("frientType");// 好友分组类别 retatefriend 获取好友列表数据
		createTime = object.optString("createTime");// 任务创建时间
		sex = object.optString("sex");// 性别
		puserId = object.optString("puserId");// 字段puser_id 上级用户id
		numSegment = object.optString("numSegment");// 使用根据号码搜索时 匹配的号码片段[接收方使用]
		remark = object.optString("remark");// 字段remark 好友备注
		topFlag = object.optString("topFlag");// 是否置顶
		tel = object.optString("tel");// 字段tel 手机
		// userPhotoStr keeps the raw value, while userPhoto holds what PackHttpDown.getPhoto makes
		// of it.
		userPhotoStr = object.optString("userPhoto");
		userPhoto = PackHttpDown.getPhoto(userPhotoStr);// 字段user_photo 用户照片
		password = object.optString("password");// 字段password 登录密码
		isDel = object.optString("isDel");// 字段is_del 是否删除：1,删除 0,未删除
		area = object.optString("area");// 字段area 地区[市]
		postName = object.optString("postName");// 字段post_name 职务名称
		nickName = object.optString("nickName");// 字段nick_name 用户昵称
		orgCode = object.optString("orgCode");// 字段org_code 所在组代码
		userId = object.optString("userId");// 字段user_id 用户ID
		userName = object.optString("userName");// 字段user_name 用户名
		isValidate = object.optString("isValidate");// 字段is_validate 是否验证

		userCode = object.optString("userCode");// 字段user_code 用户代码
		updateTime = object.optString("updateTime");// 字段update_time 修改时间
		rootOrgName = object.optString("rootOrgName");// 字段root_org_name 顶级组织名称
		// Only the converted value is kept here, with no raw copy as for userPhoto.
		rootOrgPhoto = PackHttpDown.getPhoto(object.optString("rootOrgPhoto"));// 字段root_org_photo 顶级组织图片
		qrCode = object.optString("qrCode");// 字段qrCode 二维码
		birthDay = object.optString("birthDay");// 字段birthday 生日[2017-01-01]
		orgName = object.optString("orgName");// 字段org_name 组织名称
		postId = object.optString("postId");// 字段post_id 所在组代码
		address = object.optString("address");// 字段address 地址
		email = object.optString("email");// 字段email 邮箱
		myGroupVersion = object.optString("myGroupVersion");// 字段my_group_version 我的群版本号
		rootOrg = object.optString("rootOrg");// 字段root_org 顶级组织id 'repartotion','0'
		frientUser = object.optString("frientUser");// 字段friend_user 好友用户 通道号
		frientUserId = object.optString("frientUserId");// 字段friend_user 好友用户ID

		frientId = object.optString("frientId");// 字段friendId
	}

	/**
	 * Copies field by field, and a null info is ignored. userPhotoStr, topFlag and isLastMsg are
	 * not copied, so they keep their old values.
	 */
	public void setUserInfo(ItemUserInfo info) {
		if (info == null) {
			return;
		}
		importantFlag = info.importantFlag;// 是否重要：1,是 0,不是
		frientUserName = info.frientUserName;// 好友名称

		frientType = info.frientType;// 好友分组类别 retatefriend 获取好友列表数据
		createTime = info.createTime;// 任务创建时间
		sex = info.sex;// 性别
		puserId = info.puserId;// 字段puser_id 上级用户id
		numSegment = info.numSegment;// 使用根据号码搜索时 匹配的号码片段[接收方使用]
		remark = info.remark;// 字段remark 好友备注
		tel = info.tel;// 字段tel 手机
		// Copied already converted, so getPhoto is not applied a second time.
		userPhoto = info.userPhoto;// 字段user_photo 用户照片
		password = info.password;// 字段password 登录密码
		isDel = info.isDel;// 字段is_del 是否删除：1,删除 0,未删除
		area = info.area;// 字段area 地区[市]
		postName = info.postName;// 字段post_name 职务名称
		nickName = info.nickName;// 字段nick_name 用户昵称
		orgCode = info.orgCode;// 字段org_code 所在组代码
		userId = info.userId;// 字段user_id 用户ID
		userName = info.userName;// 字段user_name 用户名
		isValidate = info.isValidate;// 字段is_validate 是否验证
		userCode = info.userCode;// 字段user_code 用户代码
		updateTime = info.updateTime;// 字段update_time 修改时间
		rootOrgName = info.rootOrgName;
		qrCode = info.qrCode;// 字段qrCode 二维码
		birthDay = info.birthDay;// 字段birthday 生日[2017-01-01]
		orgName = info.orgName;// 字段org_name 组织名称
		postId = info.postId;// 字段post_id 所在组代码
		address = info.address;// 字段address 地址
		email = info.email;// 字段email 邮箱
		myGroupVersion = info.myGroupVersion;// 字段my_group_version 我的群版本号
		rootOrg = info.rootOrg;// 字段root_org 顶级组织id 'repartotion','0'
		rootOrgPhoto = info.rootOrgPhoto;
		frientUser = info.frientUser;// 字段friend_user 好友用户 通道号
		frientUserId = info.frientUserId;// 字段friend_user 好友用户id

		frientId = info.frientId;// 字段friend_id
	}
}
