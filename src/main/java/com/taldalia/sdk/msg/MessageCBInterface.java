package com.taldalia.sdk.msg;

import com.taldalia.sdk.util.BaseResult;
import java.util.List;

/**
 * Results and notifications of sending, receiving, history, read state, recall and search of messages, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface MessageCBInterface {
    void OnSendMsgResult(int reqId, SendMessageResult result);
    void OnRecvMessageNotify(MsgInfo info);
    void OnRecallMsgResult(int reqId, BaseResult result);
    void OnRecvRecallNotify(RecallMsg info);
    void OnGetMessageByRangeResult(int reqId, MsgListResult result);
    void OnGetOneMessageResult(int reqId, GetOneMessageResult result);
    void OnDeleteLocalMessageResult(int reqId, String msg_id, BaseResult result);
    void OnSetMsgReadResult(int reqId, int sessionID, int sessionType, BaseResult result);
    void OnQueryMsgUnreadNumResult(int reqId, int sessionID, int sessionType, List<String> msgIdList, List<Integer> unReadList, BaseResult result);
    void OnQueryMulticastMsgReadResult(int reqId, int sessionID, int sessionType, String msgId, List<Integer> readList, List<Integer> unReadList, BaseResult result);
    void OnQueryTribeReadResult(int reqId, int tid, String msgId, List<Integer> readList, List<Integer> unReadList, BaseResult result);
    void OnRecvMsgReadNotify(int sessionID, int sessionType, List<String> msgIdList, List<Integer> unReadList, List<Integer> totalUnReadNum);
    void OnSearchLocalMsgResult(int reqId, int sessionID, int sessionType, String keyword, int msg_type, List<MsgInfo> list, boolean hasMore, BaseResult result);
}
