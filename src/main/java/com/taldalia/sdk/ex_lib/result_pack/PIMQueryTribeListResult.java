package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeProfile;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * The tribes I am in (cmd 25).
 */
public class PIMQueryTribeListResult extends BaseResult {
    public List<TribeProfile> list;
}
