package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.msg.MsgInfo;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Read state and local search results (cmds 75 to 80 and 77); each cmd fills its own subset of the fields.
 */
public class PIMMsgReadState extends BaseResult {
    public int mateID;
    public int mateRole;
    public int tid;
    public String msgId;
    public List<String> msgIdLst;
    public List<Integer> unreadNumLst;
    public List<Integer> allNumLst;
    public List<Integer> readLst;
    public List<Integer> unreadLst;
    public List<MsgInfo> msgList;
    public boolean hasMore;
    public String keyword;
    public int msg_type;
}
