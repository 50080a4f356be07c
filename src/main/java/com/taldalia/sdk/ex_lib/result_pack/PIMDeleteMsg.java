package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.util.BaseResult;

/**
 * A locally deleted message (cmd 74).
 */
public class PIMDeleteMsg extends BaseResult {
    public String msgId;
}
