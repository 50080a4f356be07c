/*
 * Carries a list of MsgInfo inside a BaseResult; msgLst starts null, and setMsgLst keeps the
 * caller's list reference rather than a copy.
 */
package com.taldalia.sdk.msg;

import com.taldalia.sdk.util.BaseResult;

import java.util.List;

//获取多个消息结果
public class MsgListResult extends BaseResult {
	
	public List<MsgInfo> msgLst;
 
	public static MsgListResult CreateMsgListResultObj() {
		return new MsgListResult();
	}

	public List<MsgInfo> getMsgLst() {
		return msgLst;
	}

	public void setMsgLst(List<MsgInfo> msgLst) {
		this.msgLst = msgLst;
	}
	
}
