/*
 * Holds the outcome of sending a message as a BaseResult with the message id and timestamp; the
 * constructor sets these to "" and 0, so they read as blank until filled.
 */
package com.taldalia.sdk.msg;

import com.taldalia.sdk.util.BaseResult;

public class SendMessageResult extends BaseResult{

	public String msgId;
	public long timestamp;
	
	public SendMessageResult(){
		msgId = "";
		timestamp = 0;
	}
	public static SendMessageResult CreateSendMessageResultObj() {
		return new SendMessageResult();
	}

	public String getMsgId() {
		return msgId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}		
}
