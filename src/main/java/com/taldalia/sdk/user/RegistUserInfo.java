package com.taldalia.sdk.user;

/**
 * A new account to register.
 */
public class RegistUserInfo {
    public String account = "";
    public String passwd = "";
    public String nick = "";
    public String extInfo = "";
}
