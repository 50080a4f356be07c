/*
 * Result of creating a group: a BaseResult subclass carrying the new group id, the two version
 * counters and the creation time. Each value is readable as a public field or through its getter
 * and setter.
 */
package com.taldalia.sdk.tribe;

import com.taldalia.sdk.util.BaseResult;

public class TribeCreateResult extends BaseResult{
/*
 *创建成功，返回新群id
 *	  返回服务器版本以及群成员版本
 */
	public int tid;
	public long tribe_version;
	public long member_version;
	public long create_time;
	/**
	 * Starts every field at zero, so a field that is never set reads as 0.
	 */
	public TribeCreateResult()
	{
		tid=0;
		tribe_version=0;
		member_version=0;
		create_time=0;
	}
	public static TribeCreateResult CreateTribeCreateResultObj()
	{
		return new TribeCreateResult();
	}
	public void setTid(int tid)
	{
		this.tid=tid;
	}
	public int getTid()
	{
		return this.tid;
	}
	public void setTribe_version(long tribe_version)
	{
		this.tribe_version=tribe_version;
	}
	public long getTribe_version()
	{
		return this.tribe_version;
	}
	public void setMember_version(long member_version)
	{
		this.member_version=member_version;
	}
	public long getMember_version()
	{
		return this.member_version;
	}
	public void setCreate_time(long create_time)
	{
		this.create_time=create_time;
	}
	public long getCreate_time()
	{
		return this.create_time;
	}
}
