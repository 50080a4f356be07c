/*
 * Result of adding or removing group members: a BaseResult subclass holding only the member
 * version number, which stays 0 until set.
 */
package com.taldalia.sdk.tribe;

import com.taldalia.sdk.util.BaseResult;

public class TribeMemOperateResult extends BaseResult{
	/*
	 * 成员增加删除成功，返回服务端最新版本号
	 */
	public long member_version;
	public TribeMemOperateResult()
	{
		member_version=0;
	}
	public static TribeMemOperateResult CreateTribeMemOperateResultObj()
	{
		return new TribeMemOperateResult();
	}
	public void setMember_version(long member_version)
	{
		this.member_version=member_version;
	}
	public long getMember_version()
	{
		return this.member_version;
	}
}
