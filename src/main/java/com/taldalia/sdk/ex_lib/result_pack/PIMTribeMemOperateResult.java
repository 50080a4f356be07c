package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.BaseResult;

/**
 * Result of adding members (cmd 32), with the tribe id in li.
 */
public class PIMTribeMemOperateResult extends BaseResult {
    public int li;
    public long member_version;
}
