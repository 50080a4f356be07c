package com.taldalia.sdk.ex_lib.result_pack;

import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Muted members of a tribe (cmd 68), with the tribe id in tid.
 */
public class PIMOnMemberMuteNotify extends BaseResult {
    public int tid;
    public List<Integer> list;
}
