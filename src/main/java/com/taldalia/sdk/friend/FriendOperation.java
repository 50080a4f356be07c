/*
 * Holds one friend-related record between two users: the id, name and nick of the source side and
 * of the target side, plus a free-text description. Each value is exposed both as a public field
 * and through a matching getter and setter. Every field starts as 0 or an empty string, so an
 * object from CreateFriendOperationObj reads as blank rather than null.
 */
package com.taldalia.sdk.friend;

public class FriendOperation {

	public int from_id = 0;
	public String from_name = "";
	public String from_nick = "";
	public int to_id = 0;
	public String to_name= "";
	public String to_nick = "";
	public String description = "";
	
	public static FriendOperation CreateFriendOperationObj(){
		return new FriendOperation();
	}
	public String getDescription() {
		return description;
	}
	public int getFrom_id() {
		return from_id;
	}
	public String getFrom_name() {
		return from_name;
	}
	public String getFrom_nick() {
		return from_nick;
	}
	public int getTo_id() {
		return to_id;
	}
	public String getTo_name() {
		return to_name;
	}
	public String getTo_nick() {
		return to_nick;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFrom_id(int from_id) {
		this.from_id = from_id;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public void setFrom_nick(String from_nick) {
		this.from_nick = from_nick;
	}
	public void setTo_id(int to_id) {
		this.to_id = to_id;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public void setTo_nick(String to_nick) {
		this.to_nick = to_nick;
	}	
}
