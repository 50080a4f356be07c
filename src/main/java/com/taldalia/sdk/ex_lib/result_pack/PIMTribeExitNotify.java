package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.BaseResult;

/**
 * Notify that I left or was removed from a tribe (cmd 21).
 */
public class PIMTribeExitNotify extends BaseResult {
    public int tid;
    public int uid;
}
