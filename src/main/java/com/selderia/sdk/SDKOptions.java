/*
 * Holds connection, media and ring-tone settings as plain public fields with matching getters and
 * setters, so callers can set values either way. Nothing here checks a value or links one value to
 * another. Every field starts as an empty string or 0 until a caller sets it, and
 * CreateSDKOptionsObj does nothing beyond calling the constructor.
 */
package com.selderia.sdk;

public class SDKOptions {
	/**
	 * Static factory equivalent to new SDKOptions(); each call returns a fresh object holding the
	 * defaults.
	 */
	public static SDKOptions CreateSDKOptionsObj(){
		return new SDKOptions();
	}
	
    public String getUser_path() {
		return user_path;
	}

	/**
	 * Setters store the argument as given, including null strings or negative numbers, with no
	 * range or format checks.
	 */
	public void setUser_path(String user_path) {
		this.user_path = user_path;
	}

	public int getAudio_trans_mode() {
		return audio_trans_mode;
	}

	public int getIce_server_port() {
		return ice_server_port;
	}

	public int getSip_server_port() {
		return sip_server_port;
	}

	public int getVideo_trans_mode() {
		return video_trans_mode;
	}

	public String getIce_passwd() {
		return ice_passwd;
	}

	public String getIce_server_ip() {
		return ice_server_ip;
	}

	public String getIce_username() {
		return ice_username;
	}

	public String getSip_server_ip() {
		return sip_server_ip;
	}

	public void setAudio_trans_mode(int audio_trans_mode) {
		this.audio_trans_mode = audio_trans_mode;
	}

	public void setIce_passwd(String ice_passwd) {
		this.ice_passwd = ice_passwd;
	}

	public void setIce_server_ip(String ice_server_ip) {
		this.ice_server_ip = ice_server_ip;
	}

	public void setIce_server_port(int ice_server_port) {
		this.ice_server_port = ice_server_port;
	}

	public void setIce_username(String ice_username) {
		this.ice_username = ice_username;
	}

	public void setSip_server_ip(String sip_server_ip) {
		this.sip_server_ip = sip_server_ip;
	}

	public void setSip_server_port(int sip_server_port) {
		this.sip_server_port = sip_server_port;
	}

	public void setVideo_trans_mode(int video_trans_mode) {
		this.video_trans_mode = video_trans_mode;
	}

	/**
	 * The fields are public, so other code can read or write them without the accessors; empty
	 * string and 0 are their starting values.
	 */
	public String ice_server_ip = "";
    public int ice_server_port = 0;
    public String ice_username = "";
    public String ice_passwd = "";
    public int audio_trans_mode = 0;
    public int video_trans_mode = 0;
    public String sip_server_ip = "";
    public int sip_server_port = 0;
    public String user_path = "";
	public String getBusy_ring() {
		return busy_ring;
	}

	public String getDialout_ring() {
		return dialout_ring;
	}

	public String getIncomming_ring() {
		return incomming_ring;
	}

	public void setBusy_ring(String busy_ring) {
		this.busy_ring = busy_ring;
	}

	public void setDialout_ring(String dialout_ring) {
		this.dialout_ring = dialout_ring;
	}

	public void setIncomming_ring(String incomming_ring) {
		this.incomming_ring = incomming_ring;
	}

	/**
	 * The four ring settings share one declaration; hold_ring's getter and setter come after it
	 * rather than with the other three.
	 */
	public String dialout_ring = "",incomming_ring = "",busy_ring = "",hold_ring = "";
	public String getHold_ring() {
		return hold_ring;
	}

	public void setHold_ring(String hold_ring) {
		this.hold_ring = hold_ring;
	}
}
