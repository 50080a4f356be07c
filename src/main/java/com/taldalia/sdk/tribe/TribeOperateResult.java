/*
 * Result of a successful group command: a BaseResult subclass that carries only the server's group
 * version, which is 0 until set.
 */
package com.taldalia.sdk.tribe;

import com.taldalia.sdk.util.BaseResult;

public class TribeOperateResult extends BaseResult{
	/*
	 *命令执行成功通知 返回服务器版本
	 */
	public long tribe_version;
	public TribeOperateResult()
	{
		tribe_version=0;
	}
	public static TribeOperateResult CreateTribeOperateResultObj()
	{
		return new TribeOperateResult();
	}
	public void setTribe_version(long tribe_version)
	{
		this.tribe_version=tribe_version;
	}
	public long getTribe_version()
	{
		return this.tribe_version;
	}
	
}
