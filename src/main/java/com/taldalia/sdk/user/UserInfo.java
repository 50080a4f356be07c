package com.taldalia.sdk.user;

/**
 * A user's profile as the IM server keeps it.
 */
public class UserInfo {
    public int uid = 0;
    public String name = "";
    public String nick = "";
    public String picUrl = "";
    public String email = "";
    public String mobile = "";
    public int sex = 0;
    public int birth = 0;
    public int privilege = 0;

    public int getUid() {
        return uid;
    }
}
