/*
 * Result holding a recalled message's mate id, mate role and message id, which setData copies from
 * a RecallMsg.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.msg.RecallMsg;
import com.taldalia.sdk.util.BaseResult;

public class PIMRecallMsg extends BaseResult {
    public int mateId = 0;
    public int mateRole = 0;
    public String msgId = "";

    public void setData(RecallMsg recallMsg) {
        this.mateId = recallMsg.mateId;
        this.mateRole = recallMsg.mateRole;
        this.msgId = recallMsg.msgId;
    }
}
