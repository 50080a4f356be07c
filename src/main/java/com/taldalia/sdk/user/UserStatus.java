package com.taldalia.sdk.user;

/**
 * A user's online status, as pushed by the server (cmd 81).
 */
public class UserStatus {
    public int uid = 0;
    public int status = 0;
}
