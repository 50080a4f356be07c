/*
 * Holds the startup settings that PIMManager.initIm fills in and passes to MainEntry.Init: app
 * version, hardware info, server address, user data path and timeout. Each setting is a public
 * field with a plain getter and setter. Strings default to empty and the timeout to zero, so an
 * unset field is never null unless a setter is given null.
 */
package com.taldalia.sdk.entry;

public class SDKOptions {
    public String app_version = "";
    public String hardware_info = "";
    public String server_addr = "";
    public String user_path = "";
    public short timeout = 0;

    /**
     * Static factory that does the same as the no-argument constructor and returns a new object on
     * each call.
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

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setHardware_info(String hardware_info) {
        this.hardware_info = hardware_info;
    }

    public void setServer_addr(String server_addr) {
        this.server_addr = server_addr;
    }

    public void setTimeout(short timeout) {
        this.timeout = timeout;
    }

    public void setUser_path(String user_path) {
        this.user_path = user_path;
    }
}
