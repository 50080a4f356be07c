package com.taldalia.sdk.entry;

/**
 * Start-up settings handed to MainEntry.Init. Every field has a non-null default, but the setters
 * accept null without checking.
 */
public class SDKOptions {
    public String app_version = "";
    public String hardware_info = "";
    public String server_addr = "";
    public String user_path = "";
    /**
     * Starts at 0; PIMManager.initIm always sets it to 6.
     */
    public short timeout = (short) 0;

    /**
     * Same as the constructor: each call returns a fresh object with default values.
     */
    public static SDKOptions CreateSDKOptionsObj() {
        return new SDKOptions();
    }

    public String getApp_version() {
        return this.app_version;
    }

    public String getHardware_info() {
        return this.hardware_info;
    }

    public String getServer_addr() {
        return this.server_addr;
    }

    public short getTimeout() {
        return this.timeout;
    }

    public String getUser_path() {
        return this.user_path;
    }

    public void setApp_version(String str) {
        this.app_version = str;
    }

    public void setHardware_info(String str) {
        this.hardware_info = str;
    }

    public void setServer_addr(String str) {
        this.server_addr = str;
    }

    public void setTimeout(short s) {
        this.timeout = s;
    }

    public void setUser_path(String str) {
        this.user_path = str;
    }
}
