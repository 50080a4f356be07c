/*
 * Wraps a UserInfo2 reference; the constructor also takes an int group.
 */
package app.model;

import app.db.model.UserInfo2;

public class UserInfoHolder {
    public UserInfo2 userInfo;
    public UserInfoHolder(UserInfo2 userInfo, int group){

        this.userInfo = userInfo;
    }
}
