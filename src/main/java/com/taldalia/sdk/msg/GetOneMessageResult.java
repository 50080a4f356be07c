/*
 * Wraps a single MsgInfo in a BaseResult; the constructor fills in an empty MsgInfo, so getMsgInfo
 * returns non-null until setMsgInfo replaces it.
 */
package com.taldalia.sdk.msg;

import com.taldalia.sdk.util.BaseResult;

public class GetOneMessageResult extends BaseResult{
	
	public MsgInfo message;
	
	public GetOneMessageResult(){
		message = new MsgInfo();
	}
	public static GetOneMessageResult CreateGetOneMessageResultObj() {
		return new GetOneMessageResult();
	}

	public MsgInfo getMsgInfo() {
		return message;
	}

	public void setMsgInfo(MsgInfo message) {
		this.message = message;
	}	
}
