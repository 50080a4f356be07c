/*
 * Groups per-message delivery switches as public fields with getters and setters. Every boolean
 * defaults to false and read_req_flag to 0, so a fresh object from CreateMsgActionObj leaves every
 * switch off.
 */
package com.taldalia.sdk.msg;

public class MsgAction{
	public boolean online_only = false; //仅限在线,不影响离线消息列表
	public boolean not_cc_self = false; //消息抄送，同步给发送者自己的设备,默认为抄送
	public boolean not_session = false; //单聊不启动会话
	public boolean not_3rd_push = false; //第三方推送
	public boolean need_receipt = false; //true：需要展示已读未读的消息
	public int read_req_flag = 0; //0:不请求已读未读, 1:查询发送原声明刚发送成功的消息是否已读  2：查询未读消息的发送者是否读了我的消息
	
	public static MsgAction CreateMsgActionObj() {
		return new MsgAction();
	}

	public int getRead_req_flag() {
		return read_req_flag;
	}

	public boolean isNeed_receipt() {
		return need_receipt;
	}

	public boolean isNot_3rd_push() {
		return not_3rd_push;
	}

	public boolean isNot_cc_self() {
		return not_cc_self;
	}

	public boolean isNot_session() {
		return not_session;
	}

	public boolean isOnline_only() {
		return online_only;
	}

	public void setNeed_receipt(boolean need_receipt) {
		this.need_receipt = need_receipt;
	}

	public void setNot_3rd_push(boolean not_3rd_push) {
		this.not_3rd_push = not_3rd_push;
	}

	public void setNot_cc_self(boolean not_cc_self) {
		this.not_cc_self = not_cc_self;
	}

	public void setNot_session(boolean not_session) {
		this.not_session = not_session;
	}

	public void setOnline_only(boolean online_only) {
		this.online_only = online_only;
	}

	/**
	 * The setter stores any int as given; nothing here limits it to the 0, 1 and 2 listed on the
	 * field.
	 */
	public void setRead_req_flag(int read_req_flag) {
		this.read_req_flag = read_req_flag;
	}	
}
