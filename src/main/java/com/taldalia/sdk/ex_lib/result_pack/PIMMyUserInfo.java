/*
 * Holds a UserInfo reference that setUserInfo stores exactly as given.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.user.UserInfo;
import com.taldalia.sdk.util.BaseResult;

public class PIMMyUserInfo extends BaseResult {
    public UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
