/*
 * Callback contract the engine calls when a tribe request finishes or the server pushes a tribe
 * change. Each method with a reqId answers one request, and the id lets the caller match the
 * answer to its call; each method without one is a notification. Outcomes arrive as a
 * TribeCreateResult, TribeOperateResult, TribeMemOperateResult or BaseResult, with a list or
 * profile alongside when the call returns data.
 */
package com.taldalia.sdk.tribe;

import com.taldalia.sdk.util.BaseResult;
import java.util.List;

/**
 * Results and notifications of tribes (groups), their members, join requests and invitations, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface TribeCBInterface {
    void OnCreateResult(int reqId, TribeCreateResult result);
    void OnDismissResult(int reqId, TribeOperateResult result);
    void OnQuitResult(int reqId, TribeOperateResult result);
    void OnQueryTribeListResult(int reqId, List<TribeProfile> list, BaseResult result);
    void OnQueryProfileResult(int reqId, TribeProfile info, BaseResult result);
    void OnQueryMemberListResult(int reqId, List<TribeMemProfile> list, BaseResult result);
    void OnQueryJoinReqListResult(int reqId, List<TribeJoinReq> reqList, BaseResult result);
    void OnUpdateTribeProfileResult(int reqId, TribeOperateResult result);
    /**
     * The only request answer that also passes the tribe id beside its result.
     */
    void OnAddMemberResult(int reqId, int tribeId, TribeMemOperateResult result);
    void OnRemoveMemberResult(int reqId, TribeMemOperateResult result);
    void OnApplyJoinResult(int reqId, TribeMemOperateResult result);
    void OnVerifyJoinResult(int reqId, TribeMemOperateResult result);
    void OnVerifyInviteResult(int reqId, TribeMemOperateResult result);
    void OnSetManagerResult(int reqId, TribeMemOperateResult result);
    void OnRestricteMemberResult(int reqId, TribeMemOperateResult result);
    void OnSetAutoConfirmResult(int reqId, BaseResult result);
    void OnRecvApplyJoinNotify(int tid, int uid, String msg);
    void OnRecvInviteJoinNotify(int tid, int uid, String msg);
    void OnMemberJoinNotify(int tid, List<TribeMemProfile> list);
    void OnMemberLeaveNotify(int tid, List<Integer> userList);
    void OnMemberMuteNotify(int tid, List<Integer> userList);
    /**
     * Takes the tribe as tribeId where the other member notifications name it tid.
     */
    void OnMemberProfileUpdateNotify(int tribeId, List<TribeMemProfile> list);
    /**
     * Unlike the other notifications, which carry only a tid, this one carries the whole tribe
     * profile and its member list together.
     */
    void OnTribeEnterNotify(TribeProfile info, List<TribeMemProfile> list);
    void OnTribeExitNotify(int tid, int uid);
    void OnTribeProfileUpdateNotify(TribeUpdateProfile info);
}
