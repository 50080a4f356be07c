package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;

/**
 * A tribe profile (cmd 39; the user profile under cmd 39 is a PIMMyUserInfo).
 */
public class PIMQueryProfileResult extends BaseResult {
    public TribeProfile tribeProfile;
}
