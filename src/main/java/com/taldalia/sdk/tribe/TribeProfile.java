/*
 * Data holder for the full profile of one group: identity, text fields, join and verification
 * settings, mute limits, member count and two version numbers. Fields are public and mirrored by
 * getters and setters that store any value without checks. The dnd boolean uses the isDnd form for
 * its getter.
 */
package com.taldalia.sdk.tribe;

public class TribeProfile{

	//群类型 0x00 普通群 0x01 职位群
	public int type;
	//群id
	public int tid;
	//群名称
	public String name;
	//群创建人
	public int creatorID;
	/**
	 * Creation time as a long, in whatever unit the caller stores.
	 */
	public long createTime;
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
	//群成员数量
	public int memberCount;
	/**
	 * These two have no note here; the TribeUpdateProfile notes list 0, 1 and 2 for modifyRight
	 * and 0 or 1 for inviteeVerify.
	 */
	public int modifyRight;
	public int inviteeVerify;
	/**
	 * Message-block flag, matching the dnd field in TribeUpdateProfile; false by default.
	 */
	public boolean dnd;
	//其他扩展信息
	public String extension;
	//群资料信息版本
	public long version;
	//群成员资料信息版本
	public long memVersion;
	/**
	 * Zeroes numbers, empties Strings and clears dnd. modifyRight and inviteeVerify are not
	 * assigned here but still start at 0, as Java int fields do. A fresh profile therefore reads
	 * inviteMode 0, which the notes describe as refusing all joins.
	 */
	public TribeProfile()
	{
		type=0;
		tid=0;
		name="";
		creatorID=0;
		createTime=0;
		announcement="";
		introduce="";
		image="";
		memberLimit=0;
		inviteMode=0;
		verifyMode=0;
		allrestricte_secs=0;
		allrestricte_num=0;
		memberCount=0;
		dnd=false;
		extension="";
		version=0;
		memVersion=0;
	}
	public static TribeProfile CreateTribeProfileObj()
	{
		return new TribeProfile();
	}
	public void setType(int type)
	{
		this.type=type;
	}
	public int getType()
	{
		return type;
	}
	public void setTid(int tid)
	{
		this.tid=tid;
	}
	
	public int getTid()
	{
		return tid;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return name;
	}
	public void setCreatorID(int creatorID)
	{
		this.creatorID=creatorID;
	}
	public int getCreatorID()
	{
		return this.creatorID;
	}
	public void setCreateTime(long createTime)
	{
		this.createTime=createTime;
	}
	public long getCreateTime()
	{
		return this.createTime;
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
	/**
	 * Takes any int; the listed modes are 0, 1 and 2, and any other value is stored unchanged.
	 */
	public void setInviteMode(int inviteMode)
	{
		this.inviteMode=inviteMode;
	}
	public int getInviteMode()
	{
		return this.inviteMode;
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
	 * The all-member mute pairs a span in seconds with a speaking count; both default to 0.
	 */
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
	public void setMemberCount(int memberCount)
	{
		this.memberCount=memberCount;
	}
	public int getMemberCount()
	{
		return this.memberCount;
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
	public void setDnd(boolean dnd)
	{
		this.dnd=dnd;
	}
	public boolean isDnd()
	{
		return this.dnd;
	}
	public void setExtension(String extension)
	{
		this.extension=extension;
	}
	public String getExtension()
	{
		return extension;
	}
	public void setVersion(long version)
	{
		this.version=version;
	}
	public long getVersion()
	{
		return this.version;
	}
	public void setMemVersion(long memVersion)
	{
		this.memVersion=memVersion;
	}
	public long getMemVersion()
	{
		return this.memVersion;
	}
}
