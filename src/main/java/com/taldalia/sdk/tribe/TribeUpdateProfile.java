/*
 * Data holder for a request to change a group's settings, with a tribeField selector alongside the
 * new values. Compared with TribeProfile it adds alias and tribeField and drops the creator,
 * creation time, member count, extension and both version numbers. Getters and setters store
 * values unchecked.
 */
package com.taldalia.sdk.tribe;

public class TribeUpdateProfile {
	/**
	 * Selector for the change; it is only stored here, is 0 by default, and no method in this
	 * class reads it.
	 */
	public int tribeField;
	//群id
	public int tid;
	//群类型 0x00 普通群 0x01 职位群
	public int type;
	//群名称
	public String name;
	//群公告
	public String announcement;
	//群介绍
	public String introduce;
	//群头像
	public String image;
	///< 群人数限制
	public int memberLimit;
	//入群权限 0 拒绝所有入群 1 需要群管理员同意 2 任何人都可以
	public int inviteMode;
	//邀请了验证 0 无需邀请人被邀请人同时同意
	public int verifyMode;
	//全员禁言 秒
	public int allrestricte_secs;
	//全员禁言 发言次数
	public int allrestricte_num;
	//群消息屏蔽
	public boolean dnd;
	//别名 field=0x6000 修改起效 类型为1的群忽略次字段
	public String alias;
	//修改群信息权利 0 任何人 1 群主&管理员 2 群主
	public int modifyRight;
	//邀请被邀请人同意 0 无需被邀请人同意 1 需要
	public int inviteeVerify;
	/**
	 * Sets numbers to 0, Strings to "" and dnd to false. tid, modifyRight and inviteeVerify are
	 * left out but start at 0, as Java int fields do. A new object therefore reads modifyRight 0
	 * (anyone may modify) and inviteeVerify 0 (no invitee consent) until they are set.
	 */
	public TribeUpdateProfile()
	{
		tribeField=0;
		type=0;
		name="";
		announcement="";
		introduce="";
		image="";
		memberLimit=0;
		inviteMode=0;
		verifyMode=0;
		allrestricte_secs=0;
		allrestricte_num=0;
		dnd=false;
		alias="";
	}
	public static TribeUpdateProfile CreateTribeUpdateProfileObj()
	{
		return new TribeUpdateProfile();
	}
	public void setTribeField(int tribeField)
	{
		this.tribeField=tribeField;
	}
	public int getTribeField()
	{
		return tribeField;
	}
	public void setTid(int tid)
	{
		this.tid=tid;
	}
	
	public int getTid()
	{
		return tid;
	}
	/**
	 * Type is stored independently of alias, even though the alias note says type-1 groups ignore
	 * alias.
	 */
	public void setType(int type)
	{
		this.type=type;
	}
	public int getType()
	{
		return type;
	}
	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return name;
	}
	public void setAnnouncement(String announcement)
	{
		this.announcement=announcement;
	}
	public String getAnnouncement()
	{
		return this.announcement;
	}
	public void setIntroduce(String introduce)
	{
		this.introduce=introduce;
	}
	public String getIntroduce()
	{
		return this.introduce;
	}
	public void setImage(String image)
	{
		this.image=image;
	}
	public String getImage()
	{
		return this.image;
	}
	public void setMemberLimit(int memberLimit)
	{
		this.memberLimit=memberLimit;
	}
	public int getMemberLimit()
	{
		return this.memberLimit;
	}
	public void setInviteMode(int inviteMode)
	{
		this.inviteMode=inviteMode;
	}
	public int getInviteMode()
	{
		return this.inviteMode;
	}
	public void setAllrestricte_secs(int allrestricte_secs)
	{
		this.allrestricte_secs=allrestricte_secs;
	}
	public int getAllrestricte_secs()
	{
		return this.allrestricte_secs;
	}
	public void setAllrestricte_num(int allrestricte_num)
	{
		this.allrestricte_num=allrestricte_num;
	}
	public int getAllrestricte_num()
	{
		return this.allrestricte_num;
	}
	public void setDnd(boolean dnd)
	{
		this.dnd=dnd;
	}
	public boolean isDnd()
	{
		return this.dnd;
	}
	public void setVerifyMode(int verifyMode)
	{
		this.verifyMode=verifyMode;
	}
	public int getVerifyMode()
	{
		return this.verifyMode;
	}

	/**
	 * Accepts any String, including null; when it has never been set, getAlias returns the
	 * constructor's "".
	 */
	public void setAlias(String alias)
	{
		this.alias=alias;
	}
	public String getAlias()
	{
		return this.alias;
	}
	public void setModifyRight(int modifyRight)
	{
		this.modifyRight=modifyRight;
	}
	public int getModifyRight()
	{
		return this.modifyRight;
	}
	public void setInviteeVerify(int inviteeVerify)
	{
		this.inviteeVerify=inviteeVerify;
	}
	public int getInviteeVerify()
	{
		return this.inviteeVerify;
	}
}
