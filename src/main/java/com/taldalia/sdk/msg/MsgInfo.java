/*
 * Describes one message as held by the SDK: sender and receiver id, device and role, the message
 * id, content, type and attributes, a timestamp, an optional MsgAction, media details such as
 * resource path, width, height, duration and file size, and an unread count. Fields are public and
 * mirrored by getters and setters, so callers may use either.
 */
package com.taldalia.sdk.msg;

public class MsgInfo {
	/**
	 * Numeric fields start at 0 and string fields at an empty string, so an unset MsgInfo reads as
	 * zeros and "" rather than null.
	 */
	public int resCode = 0;
	public int senderId = 0;
	public int senderDev = 0;
	public int senderRole = 0;
	public int receiverId = 0;
	public int receiverDev = 0;
	public int receiverRole = 0;
	public String msgId = "";
	public String content = "";
	public int msgType = 0;
	public int msgAttr = 0;
	public long timestamp = 0L;
	/**
	 * Unlike the other fields, action has no initializer and stays null until setAction is called,
	 * so readers must check it before use.
	 */
	public MsgAction action;
	public String res_path = "";	// 语音，图片URL
	public String senderPic = "";
	public String senderName = "";
    public int status = 0;
	public int width = 0;
	public int height = 0;
	public int duration = 0;
	/**
	 * file_size is a long, so sizes above 2147483647 fit, unlike the int media fields.
	 */
	public long file_size = 0;
	/**
	 * Has no initializer, but as an int field it still starts at 0.
	 */
	public int unread_num;
	
	public static MsgInfo CreateMsgInfoObj() {
		return new MsgInfo();
	}

	public MsgAction getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}

	public int getDuration() {
		return duration;
	}

	public long getFile_size() {
		return file_size;
	}

	public int getHeight() {
		return height;
	}

	public int getMsgAttr() {
		return msgAttr;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getReceiverDev() {
		return receiverDev;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public int getReceiverRole() {
		return receiverRole;
	}

	public int getResCode() {
		return resCode;
	}

	public String getRes_path() {
		return res_path;
	}

	public int getSenderDev() {
		return senderDev;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderPic() {
		return senderPic;
	}

	public int getSenderRole() {
		return senderRole;
	}

	public int getStatus() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUnread_num() {
		return unread_num;
	}

	public int getWidth() {
		return width;
	}

	public void setAction(MsgAction action) {
		this.action = action;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMsgAttr(int msgAttr) {
		this.msgAttr = msgAttr;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setReceiverDev(int receiverDev) {
		this.receiverDev = receiverDev;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public void setReceiverRole(int receiverRole) {
		this.receiverRole = receiverRole;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public void setRes_path(String res_path) {
		this.res_path = res_path;
	}

	public void setSenderDev(int senderDev) {
		this.senderDev = senderDev;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}

	public void setSenderRole(int senderRole) {
		this.senderRole = senderRole;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * An int overload exists alongside a long one: a call with an int argument picks this one, a
	 * long argument picks the one below.
	 */
	public void setUnread_num(int unread_num) {
		this.unread_num = unread_num;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Casts the long down to int, which keeps only the low 32 bits: 5L stores 5, but 4294967301L
	 * also stores 5 and 2147483648L stores -2147483648.
	 */
	public void setUnread_num(long unreadNum) {
		this.unread_num = (int) unreadNum;
		
	}	
}
