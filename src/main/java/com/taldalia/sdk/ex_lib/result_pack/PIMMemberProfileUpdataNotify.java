package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeMemProfile;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Changed member profiles of a tribe (cmd 67), with the tribe id in tid.
 */
public class PIMMemberProfileUpdataNotify extends BaseResult {
    public int tid;
    public List<TribeMemProfile> list;
}
