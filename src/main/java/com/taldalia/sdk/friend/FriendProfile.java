package com.taldalia.sdk.friend;

import com.taldalia.sdk.util.BaseResult;

/**
 * A friend as the server keeps it: the user's name, nick and picture, and my alias for them.
 */
public class FriendProfile extends BaseResult {
    public int uid = 0;
    public String name = "";
    public String nick = "";
    public String image = "";
    public String alias = "";
    public String extend = "";
}
