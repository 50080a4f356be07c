package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeMemProfile;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * The members of a tribe (cmd 48).
 */
public class PIMQueryMemberListResult extends BaseResult {
    public List<TribeMemProfile> list;
}
