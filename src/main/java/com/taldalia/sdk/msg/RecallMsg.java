/*
 * Names one message to recall by its msgId, along with a mate id and role, all set through public
 * fields or setters and defaulting to 0 and "".
 */
package com.taldalia.sdk.msg;

/*
 * 消息撤销,撤属于自己发出的消息
 */
public class RecallMsg{
	public int mateId = 0;
	public int mateRole = 0;
	public String msgId = "";
	
	public static RecallMsg CreateRecallMsgObj() {
		return new RecallMsg();
	}

	public int getMateId() {
		return mateId;
	}

	public int getMateRole() {
		return mateRole;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMateId(int mateId) {
		this.mateId = mateId;
	}

	public void setMateRole(int mateRole) {
		this.mateRole = mateRole;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	
}
