/*
 * Fixed app settings: push credentials, server hosts, cookie domain, avatar size suffix and
 * relative page paths, plus one helper that builds a full image URL. Fields without final, such as
 * avaEnd, workSet, video and pwd, can be reassigned at run time and the new value is seen by every
 * later reader.
 */
package com.gardevo.application;

import app.businesscard.ServerUrls;

public class ConfigPath {
	public static final String APP_ID="YOUR_XIAOMI_APP_ID";
	public static final String APP_KEY="YOUR_XIAOMI_APP_KEY";
	/**
	 * Compile-time true, so BaseActivity.setTokenToService only ever takes its MiPush branch.
	 */
	public static final boolean isOnlyXiaoMi=true;

	public final static String httpParent="https://app.company.example";
	public final static String hostPort="ims.company.example:9001";
	public final static String cookieDomain=".company.example";
	public final static String workPicParent="https://mng.company.example";
	public final static int imgW=60;
	public static   String avaEnd="?_ps_=80_80";
	public static   String pwd="1234";

	public static  String video="/video?file=";
	public final static String orgCode="0059254c179940ceaa36caaac11655ef";

//用户的名字和工作岗位
	public static   String workSet="/h/IPLATFORMIM_GA2LKNHT1";
	public final static String fackBack="/h/IPLATFORMIM_V61IB8KA";
	public final static String reSetPwd="/h/IPLATFORM_E5DB3870";
	public static  final  String regist = "/h/BUSIMANAGE_ZDJ5RY10";
	//隐私策略
	public static  final  String privateInfo = "/h/IPLATFORM_B41473B6?agreementCode=G20170005";
	//修改手机号
	public final static String changePhone="/h/IPLATFORMIM_FS2F6Q64";
	//修改邮箱
	public final static String changeEmail="/h/IPLATFORMIM_61R7NV1T";




	public final static String testWebView="https://ehr.company.example/h/YSEHR_7FK4T1JP";


	// 拼接图片完整路径
	public static String getImgPathSimp(String imgPath) {
		// Plain concatenation with no separator added: an imgPath of "/a.png" gives
		// ServerUrls.appHost + "/a.png?_ps_=80_80".
		String path =ServerUrls.appHost+imgPath+avaEnd;
		return path;
	}
}
