package com.taldalia.sdk.friend;

import com.taldalia.sdk.util.BaseResult;
import java.util.List;

/**
 * Results and notifications of friend requests, replies and friend profiles, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface FriendCBInterface {
    void OnRequestResult(int reqId, BaseResult result);
    void OnRequestNotify(int reqId, String account_id, String addTid, int addFrom, String reason, String time, String greeting);
    void OnReplyResult(int reqId, FriendOperateResult result);
    void OnReplyNotify(int reqId, boolean accepted, String addFrom, String addGreeting, String reason);
    void OnDeleteResult(int reqId, FriendOperateResult result);
    void OnDeleteNotify(int accountId);
    void OnUpdateProfileResult(int reqId, FriendOperateResult result);
    void OnFriendProfileUpdateNotify(FriendProfile info);
    void OnGetRequestListResult(int reqId, BaseResult result, List<FriendOperation> list);
}
