package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeJoinReq;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Pending join requests and invitations (cmd 71).
 */
public class PIMQueryJoinListResult extends BaseResult {
    public List<TribeJoinReq> lst;
}
