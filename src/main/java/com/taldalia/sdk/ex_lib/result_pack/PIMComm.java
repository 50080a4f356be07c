package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.BaseResult;

/**
 * Two ints for notifies that carry no result object (cmds 69, 70).
 */
public class PIMComm extends BaseResult {
    public int tid;
    public int uid;
}
