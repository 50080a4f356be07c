package com.taldalia.sdk.ex_lib.result_pack;

import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Members that left a tribe (cmd 45): the tribe id and the user ids.
 */
public class PIMMemberLeaveNotify extends BaseResult {
    public int id;
    public List<Integer> list;
}
