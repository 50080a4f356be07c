package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.ValuePair;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Configuration the server hands out before login (cmd 5).
 */
public class PIMPreLoginConfig extends BaseResult {
    public List<ValuePair> list;
}
