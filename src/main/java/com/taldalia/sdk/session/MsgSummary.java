/*
 * Summarises one message for a session view: sender id, role, name, nick and alias, with the
 * message id, type, content and timestamp. All fields are public with matching getters and
 * setters. CreateMsgSummaryObj returns an instance whose ints and timestamp are 0 and whose
 * strings are empty, so nothing reads as null before it is filled.
 */
package com.taldalia.sdk.session;

public class MsgSummary {
	public int sender_id = 0;
	public int sender_role = 0;
	public int msg_type = 0;
	/**
	 * Only timestamp is a long; sender_id, sender_role and msg_type are ints, so id values above
	 * 2147483647 cannot be held here.
	 */
	public long timestamp = 0;
	public String msg_id = "";
	public String content = "";
	public String sender_name = "";
	public String sender_nick = "";	
	public String sender_alias = "";		
	
	public static MsgSummary CreateMsgSummaryObj(){
		return new MsgSummary();
	}
	public String getContent() {
		return content;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public String getSender_alias() {
		return sender_alias;
	}
	public int getSender_id() {
		return sender_id;
	}
	public String getSender_name() {
		return sender_name;
	}
	public String getSender_nick() {
		return sender_nick;
	}
	public int getSender_role() {
		return sender_role;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	public void setSender_alias(String sender_alias) {
		this.sender_alias = sender_alias;
	}
	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}
	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
	public void setSender_nick(String sender_nick) {
		this.sender_nick = sender_nick;
	}
	public void setSender_role(int sender_role) {
		this.sender_role = sender_role;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}	
}
