package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.tribe.TribeMemProfile;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Members that joined a tribe (cmd 46): the tribe id and their profiles.
 */
public class PIMMemberJoinNotify extends BaseResult {
    public int id;
    public List<TribeMemProfile> list;
}
