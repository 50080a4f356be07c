package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.BaseResult;

/**
 * A message as the app's lists hold it (cmd 9 brings a new one), with the voice play state of its row.
 */
public class PIMMsgInfo extends BaseResult {
    public MsgInfo msg = new MsgInfo();
    public boolean voicePlaying = false;

    public void setMessage(MsgInfo msgInfo) {
        this.msg = msgInfo;
    }
}
