/*
 * Carries a profile change in public fields, each with a setter. An unset field keeps its default
 * of 0 or empty, so a reader needs userField to tell a cleared value from one that was not
 * touched.
 */
package com.taldalia.sdk.user;

/**
 * Changes to my profile; userField tells which of the fields are set.
 */
public class UserUpdateProfile {
    /**
     * The only field with a getter; the others are read directly.
     */
    public int userField = 0;
    public String nick = "";
    public int sex = 0;
    public int birth = 0;
    public String mobile = "";
    public String email = "";

    public int getUserField() {
        return userField;
    }

    public void setUserField(int userField) {
        this.userField = userField;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
