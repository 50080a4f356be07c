/*
 * One search hit whose public fields default to 0 or empty; pic is the only field with a setter
 * beside its getter.
 */
package com.taldalia.sdk.user;

/**
 * A user found by a search.
 */
public class SearchUserInfo {
    public int uid = 0;
    public String name = "";
    public String nick = "";
    public String pic = "";

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
