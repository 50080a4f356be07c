/*
 * Data holder for one member's profile in one group, keyed by tid and uid, with public fields plus
 * getters and setters that store values unchecked. No method in this class acts on memField; it is
 * only stored and returned.
 */
package com.taldalia.sdk.tribe;

public class TribeMemProfile {

	/**
	 * Selector carried with the profile; it holds whatever value the caller sets and is 0 by
	 * default.
	 */
	public int memField;
	//群id
	public int tid;
	//成员uid
	public int uid;
	//成员nick
	public String nick;
	//成员role >1 群主可以踢人，且可升级本人，无修改权利 2 群成员，默认属性不可修改
	// field包含 1 可修改nick extent 2 可修改别名
	//只有TribeJoinedInfoGet调用成功才会返回 role、restricte
	//这部分信息只有群主，被对应成员能见到
	public int role;
	/**
	 * Restriction span in seconds and message count for this member; like role, both read 0 from
	 * the constructor unless set.
	 */
	public int restricte_timespan_secs;
	public int restricte_msg_num;
	
	//时间戳，最近一次入群时间，不可修改
	public long jointime;
	//uid对应的用户注册name，不可修改
	public String name;
	//uid对应的用户的pic，不可修改
	public String pic;
	//别名。field为2时，调用此接口可修改。其他类型总是返回空字符串
	public String alias;
	//其他附加属性信息。field为0x3003时，调用此接口可修改。其他类型总是返回空字符串。修改时extent内容总被新内容替换
	public String extend;
	//好友备注。只有TribeJoinedInfoGet调用成功，且medField是0x7000/0x9000才会有此字段值
	public String friend_alias;
	/**
	 * Zeroes every number and empties every String, so any field left unset reads 0 or "", never
	 * null, unless a setter stores null.
	 */
	public TribeMemProfile()
	{
		memField=0;
		tid=0;
		uid=0;
		nick="";
		role=0;
		restricte_timespan_secs=0;
		restricte_msg_num=0;
		jointime=0;
		name="";
		pic="";
		alias="";
		extend="";
		friend_alias="";
	}
	public static TribeMemProfile CreateTribeMemProfileObj()
	{
		return new TribeMemProfile();
	}
	public void setMemField(int memField)
	{
		this.memField=memField;
	}
	public int getMemField()
	{
		return this.memField;
	}
	public void setTid(int tid)
	{
		this.tid=tid;
	}
	public int getTid()
	{
		return this.tid;
	}
	public void setUid(int uid)
	{
		this.uid=uid;
	}
	public int getUid()
	{
		return this.uid;
	}
	public void setNick(String nick)
	{
		this.nick=nick;
	}
	
	public String getNick()
	{
		return this.nick;
	}
	public void setRole(int role)
	{
		this.role=role;
	}
	
	public int getRole()
	{
		return this.role;
	}
	public void setRestricte_timespan_secs(int restricte_timespan_secs)
	{
		this.restricte_timespan_secs=restricte_timespan_secs;
	}
	
	public int getRestricte_timespan_secs()
	{
		return this.restricte_timespan_secs;
	}
	public void setRestricte_msg_num(int restricte_msg_num)
	{
		this.restricte_msg_num=restricte_msg_num;
	}
	
	public int getRestricte_msg_num()
	{
		return this.restricte_msg_num;
	}
	public void setJointime(long jointime)
	{
		this.jointime=jointime;
	}
	
	public long getJointime()
	{
		return this.jointime;
	}
	/**
	 * name, pic and jointime have setters even though the notes mark them unmodifiable; these
	 * setters change only this object's copy.
	 */
	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return this.name;
	}
	public void setPic(String pic)
	{
		this.pic=pic;
	}
	
	public String getPic()
	{
		return this.pic;
	}
	public void setAlias(String alias)
	{
		this.alias=alias;
	}
	
	public String getAlias()
	{
		return this.alias;
	}
	public void setExtend(String extend)
	{
		this.extend=extend;
	}
	
	public String getExtend()
	{
		return this.extend;
	}
	public void setFriend_alias(String friend_alias)
	{
		this.friend_alias=friend_alias;
	}
	
	public String getFriend_alias()
	{
		return this.friend_alias;
	}
}
