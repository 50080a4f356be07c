/*
 * Plain data holder for one request to join a group, naming the group, the joining user and the
 * user who acted on it. Fields are public and also reachable through matching getters and setters,
 * and no value is checked.
 */
package com.taldalia.sdk.tribe;

/*
	入群申请
*/
public class TribeJoinReq {
	//群id
	public int tid;
	//群名称
	public String t_name;
	//群头像
	public String pic;
	//加群类型 1-本人申请 2-群成员邀请
	public int join_type;
	//加群用户id
	public int join_uid;
	//加群用户name
	public String join_name;
	//加群用户nick
	public String join_nick;
	//加群说明
	public String description;
	//操作人uid
	public int operator_uid;	
	//操作人name
	public String operator_name;
	//操作人nick
	public String operator_nick;
	
	/**
	 * Sets every String to the empty string and every int to 0, so getters return "" rather than
	 * null unless a setter stores null. The default join_type of 0 is neither of the two
	 * documented join types.
	 */
	public TribeJoinReq()
	{
		tid=0;
		t_name="";
		pic="";
		join_type=0;
		join_uid=0;
		join_name="";
		join_nick="";
		description="";
		operator_uid=0;
		operator_name="";
		operator_nick="";
	}
	/**
	 * Static factory that gives the same result as calling the constructor directly.
	 */
	public static TribeJoinReq CreateTribeJoinReqObj()
	{
		return new TribeJoinReq();
	}
	public void setTid(int tid)
	{
		this.tid=tid;
	}
	
	public int getTid()
	{
		return this.tid;
	}
	
	public void setT_name(String t_name)
	{
		this.t_name=t_name;
	}
	
	public String getT_name()
	{
		return this.t_name;
	}
	
	public void setPic(String pic)
	{
		this.pic=pic;
	}
	
	public String getPic()
	{
		return this.pic;
	}
	
	/**
	 * Stores any int as given; nothing here limits it to 1 or 2.
	 */
	public void setJoin_type(int join_type)
	{
		this.join_type=join_type;
	}
	
	public int getJoin_type()
	{
		return this.join_type;
	}
	
	public void setJoin_uid(int join_uid)
	{
		this.join_uid=join_uid;
	}
	
	public int getJoin_uid()
	{
		return this.join_uid;
	}
	
	public void setJoin_name(String join_name)
	{
		this.join_name=join_name;
	}
	
	public String getJoin_name()
	{
		return this.join_name;
	}
	
	public void setJoin_nick(String join_nick)
	{
		this.join_nick=join_nick;
	}
	
	public String getJoin_nick()
	{
		return this.join_nick;
	}
	
	public void setDescription(String description)
	{
		this.description=description;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void setOperator_uid(int operator_uid)
	{
		this.operator_uid=operator_uid;
	}
	
	public int getOperator_uid()
	{
		return this.operator_uid;
	}
	
	public void setOperator_name(String operator_name)
	{
		this.operator_name=operator_name;
	}
	
	public String getOperator_name()
	{
		return this.operator_name;
	}
	
	public void setOperator_nick(String operator_nick)
	{
		this.operator_nick=operator_nick;
	}
	
	public String getOperator_nick()
	{
		return this.operator_nick;
	}
}
