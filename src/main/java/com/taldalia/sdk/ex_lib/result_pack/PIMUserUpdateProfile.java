/*
 * Pairs a user id with that user's changed profile; both are public and unset until assigned.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.user.UserUpdateProfile;
import com.taldalia.sdk.util.BaseResult;

/**
 * A user's changed profile (cmd 72).
 */
public class PIMUserUpdateProfile extends BaseResult {
    public int uid;
    public UserUpdateProfile userUpdateProfile;
}
