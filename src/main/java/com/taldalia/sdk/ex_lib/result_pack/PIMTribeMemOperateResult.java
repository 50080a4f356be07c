package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.BaseResult;

/**
 * Result of adding members (cmd 32), with the tribe id in tid.
 */
public class PIMTribeMemOperateResult extends BaseResult {
    public int tid;
    public long member_version;
}
