/*
 * Takes the callbacks of seven SDK observer interfaces (client, friend, user, session, message,
 * tribe and file) and relays each one to the listeners that PIMManager holds, on the thread whose
 * Looper built the Handler. Each callback tags its payload with an integer result id. Some
 * callbacks only stamp reqId on the SDK result; others repack the data into a PIM* result class or
 * a bare BaseResult. recResultHandler logs the payload, puts it in a Bundle under "value" and
 * posts it as a Message whose what is the id. handleMessage reads it back and recResult hands (id,
 * result) to each listener. appStart must run before any callback can arrive, and appDestory
 * detaches from the same seven services.
 */
package com.taldalia.sdk.ex_lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taldalia.sdk.client.ClientCBInterface;
import com.taldalia.sdk.client.LoginResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMComm;
import com.taldalia.sdk.ex_lib.result_pack.PIMCustomEmoticon;
import com.taldalia.sdk.ex_lib.result_pack.PIMDeleteMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMEmotionResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMGetRequestListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberJoinNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberProfileUpdataNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.ex_lib.result_pack.PIMMyUserInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMOnMemberMuteNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMPreLoginConfig;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryJoinListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryMemberListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryProfileResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryTribeListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMSearchUsersResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeEnterNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeUpdateProfile;
import com.taldalia.sdk.ex_lib.result_pack.PIMUserUpdateProfile;
import com.taldalia.sdk.file.FileCBInterface;
import com.taldalia.sdk.file.OfflineFileTransResult;
import com.taldalia.sdk.friend.FriendCBInterface;
import com.taldalia.sdk.friend.FriendOperateResult;
import com.taldalia.sdk.friend.FriendOperation;
import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.msg.GetOneMessageResult;
import com.taldalia.sdk.msg.MessageCBInterface;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.msg.RecallMsg;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.SessionCBInterface;
import com.taldalia.sdk.tribe.TribeCBInterface;
import com.taldalia.sdk.tribe.TribeCreateResult;
import com.taldalia.sdk.tribe.TribeJoinReq;
import com.taldalia.sdk.tribe.TribeMemOperateResult;
import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.tribe.TribeUpdateProfile;
import com.taldalia.sdk.user.CustomEmoticon;
import com.taldalia.sdk.user.RegistUserResult;
import com.taldalia.sdk.user.SearchUserInfo;
import com.taldalia.sdk.user.UpdateProfileResult;
import com.taldalia.sdk.user.UserCBInterface;
import com.taldalia.sdk.user.UserInfo;
import com.taldalia.sdk.user.UserStatus;
import com.taldalia.sdk.user.UserUpdateProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.taldalia.sdk.util.ValuePair;

import java.util.List;

public class PIMCallBack implements ClientCBInterface, FriendCBInterface, UserCBInterface, SessionCBInterface,
        MessageCBInterface, TribeCBInterface, FileCBInterface {
    public final String LogTag = "znhCallBlack";
    public static PIMCallBack instance;
    public Handler handlerToMain;

    /**
     * Lazily builds the shared instance with no locking. Because the constructor creates a
     * Handler, the thread of this first call fixes which Looper delivers every later result.
     */
    public static PIMCallBack getInstance() {
        if (instance == null) {
            instance = new PIMCallBack();
        }
        return instance;
    }

    public PIMCallBack() {
        // The no-argument Handler binds to the Looper of the constructing thread, and Android
        // throws if that thread has none. Callbacks may arrive on SDK threads, but handleMessage
        // always runs on this Looper's thread.
        handlerToMain = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The key "value" must match the key used in recResultHandler, or getSerializable
                // returns null and listeners receive a null result. The cast holds because
                // recResultHandler only accepts a BaseResult.
                Bundle bundle = msg.getData();
                BaseResult baseResult = (BaseResult) bundle.getSerializable("value");
                recResult(msg.what, baseResult);
            }
        };
    }
    //分发回调结果
    private void recResult(int resultId, BaseResult result) {
        // The listener list is fetched when the message is handled, not when it was posted. A
        // listener added or removed in between is therefore included or skipped. The size is
        // re-read on each pass of the loop.
        List<PIMListener> list = PIMManager.getInstance().getListener();
        for (int i = 0; i < list.size(); i++) {
            PIMListener listener = list.get(i);
            // Null slots in the list are skipped rather than aborting delivery to the remaining
            // listeners.
            if (listener != null) {
                listener.recResult(resultId, result);
            }
        }
    }
    // 将数据放入线程回到主线程
    private void recResultHandler(int resultId, BaseResult result) {
        // Logging reads result.code, so a null result would throw here. The catch lets the message
        // still be posted, and listeners then receive a null payload.
        try {
            LogUtil.i(LogTag, "result=" + resultId + "  code" + result.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result rides inside a Bundle, so every payload type passed here has to be
        // Serializable as well as a BaseResult.
        Message message = new Message();
        message.what = resultId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", result);
        message.setData(bundle);
        handlerToMain.sendMessage(message);

    }

    @Override
    public void OnAddCustomEmoticonResult(int reqId, CustomEmoticon info, BaseResult result) {
        LogUtil.i(LogTag, "OnAddCustomEmoticonResult" + reqId);
        // The SDK result is forwarded as is, so reqId is whatever the SDK put in it. The emoticon
        // itself is not forwarded.
        recResultHandler(57, result);
    }

    /**
     * The SDK result is rewrapped so the tribe id can travel with it in tid. Only code,
     * member_version and msg are carried over.
     */
    @Override
    public void OnAddMemberResult(int reqId, int tribeId, TribeMemOperateResult result) {
        PIMTribeMemOperateResult pimTribeMemOperateResult = new PIMTribeMemOperateResult();
        pimTribeMemOperateResult.tid = tribeId;
        pimTribeMemOperateResult.code = result.code;
        pimTribeMemOperateResult.member_version = result.member_version;
        pimTribeMemOperateResult.msg = result.msg;
        recResultHandler(32, pimTribeMemOperateResult);
    }

    @Override
    public void OnApplyJoinResult(int reqId, TribeMemOperateResult result) {
        // The callback's reqId is copied onto the result so a listener can match the reply to the
        // request that caused it. Most result callbacks below do the same before posting.
        result.reqId = reqId;
        recResultHandler(40, result);
    }

    @Override
    public void OnChangeStatusResult(int reqId, BaseResult result) {
        LogUtil.i(LogTag, "OnChangeStatusResult" + reqId);
        recResultHandler(52, result);
    }

    @Override
    public void OnClearBadgeAllResult(int reqId, BaseResult result) {
        LogUtil.i(LogTag, "OnClearBadgeAllResult" + reqId);
        result.reqId = reqId;
        recResultHandler(56, result);
    }

    @Override
    public void OnClearBadgeResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(14, result);
    }

    @Override
    public void OnCreateResult(int reqId, TribeCreateResult result) {
        result.reqId = reqId;
        recResultHandler(23, result);
    }

    @Override
    public void OnDeleteCustomEmoticonResult(int reqId, BaseResult result) {
        LogUtil.i(LogTag, "OnDeleteCustomEmoticonResult" + reqId);
        recResultHandler(58, result);
    }

    @Override
    public void OnDeleteLocalMessageResult(int reqId, String msg_id, BaseResult result) {
        // Wraps the deleted message id together with the result status. reqId is taken from the
        // SDK result, not from the reqId parameter.
        PIMDeleteMsg pimDeleteMsg = new PIMDeleteMsg();
        pimDeleteMsg.msgId = msg_id;
        pimDeleteMsg.code = result.code;
        pimDeleteMsg.msg = result.msg;
        pimDeleteMsg.reqId = result.reqId;
        recResultHandler(74, pimDeleteMsg);
    }

    @Override
    public void OnDeleteNotify(int accountId) {

        // This notification carries no request, so the deleted account id travels in the reqId
        // slot of a bare BaseResult under id 28.
        BaseResult baseResult = new BaseResult();
        baseResult.reqId = accountId;
        recResultHandler(28, baseResult);
    }

    @Override
    public void OnDeleteResult(int reqId, FriendOperateResult result) {
        result.reqId = reqId;
        recResultHandler(38, result);
    }

    @Override
    public void OnDisconnectResult(int reqId, BaseResult result) {
        LogUtil.i(LogTag, "OnDisconnectResult " + reqId);
        recResultHandler(51, result);
    }

    @Override
    public void OnDismissResult(int reqId, TribeOperateResult result) {
        result.reqId = reqId;
        recResultHandler(24, result);
    }

    @Override
    public void OnDownLoadResult(int reqId, OfflineFileTransResult result) {
        result.reqId = reqId;
        recResultHandler(6, result);
    }

    @Override
    public void OnFriendProfileUpdateNotify(FriendProfile info) {
        // The FriendProfile object is posted directly, which means FriendProfile is itself a
        // BaseResult. Listeners read profile fields from the payload of id 73.
        recResultHandler(73, info);
    }

    @Override
    public void OnGetCustomEmoticonResult(int reqId, List<CustomEmoticon> list, BaseResult result) {
        LogUtil.i(LogTag, "OnGetCustomEmoticonResult" + reqId);
        // The emoticon list is attached as lst alongside code, msg and the SDK result's own reqId.
        PIMEmotionResult pim_emotionResult = new PIMEmotionResult();
        pim_emotionResult.code = result.code;
        pim_emotionResult.msg = result.msg;
        pim_emotionResult.reqId = result.reqId;
        pim_emotionResult.lst = list;
        recResultHandler(59, pim_emotionResult);
    }

    @Override
    public void OnGetMessageByRangeResult(int reqId, MsgListResult result) {
        result.reqId = reqId;
        recResultHandler(41, result);
    }

    @Override
    public void OnGetOneMessageResult(int reqId, GetOneMessageResult result) {
        LogUtil.i(LogTag, "OnGetOneMessageResult " + reqId);
        recResultHandler(55, result);
    }

    @Override
    public void OnGetPreLoginConfigResult(int reqId, List<ValuePair> list, BaseResult result) {
        // The pre-login key/value pairs are bundled with status and the callback's reqId.
        PIMPreLoginConfig pim_preLoginConfig = new PIMPreLoginConfig();
        pim_preLoginConfig.list = list;
        pim_preLoginConfig.code = result.code;
        pim_preLoginConfig.msg = result.msg;
        pim_preLoginConfig.reqId = reqId;
        recResultHandler(5, pim_preLoginConfig);
    }

    @Override
    public void OnGetRequestListResult(int reqId, BaseResult result,
                                       List<FriendOperation> list) {
        PIMGetRequestListResult pim_requestListResult = new PIMGetRequestListResult();
        pim_requestListResult.list = list;
        pim_requestListResult.code = result.code;
        pim_requestListResult.msg = result.msg;
        pim_requestListResult.reqId = reqId;
        recResultHandler(34, pim_requestListResult);
    }

    @Override
    public void OnGuestLoginResult(int reqId, LoginResult result) {
        result.reqId = reqId;
        recResultHandler(3, result);
    }

    @Override
    public void OnKickoutNotify(int reqId, int reason) {
        // The kick-out reason is stored in code. Because OnKickoutResult also posts under id 11,
        // listeners cannot tell a server notice from a request reply by the id alone.
        BaseResult baseResult = new BaseResult();
        baseResult.code = reason;
        baseResult.reqId = reqId;
        recResultHandler(11, baseResult);
    }

    @Override
    public void OnKickoutResult(int reqId, BaseResult result) {
        // Shares id 11 with OnKickoutNotify. Here code is the SDK's status code, not a kick-out
        // reason.
        recResultHandler(11, result);
    }

    @Override
    public void OnLoginResult(int reqId, LoginResult result) {
        result.reqId = reqId;
        recResultHandler(1, result);
    }

    @Override
    public void OnLogoutResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(2, result);
    }

    @Override
    public void OnMemberJoinNotify(int tid, List<TribeMemProfile> list) {
        // For tribe notifications the tribe id travels in id here and in the leave notify, but in
        // tid for mute and member-profile notifies. Listeners must read the field that matches the
        // result id.
        PIMMemberJoinNotify pimMemberJoinNotify = new PIMMemberJoinNotify();
        pimMemberJoinNotify.id = tid;
        pimMemberJoinNotify.list = list;
        recResultHandler(46, pimMemberJoinNotify);
    }

    @Override
    public void OnMemberLeaveNotify(int tid, List<Integer> userList) {
        PIMMemberLeaveNotify pimMemberLeaveNotify = new PIMMemberLeaveNotify();
        pimMemberLeaveNotify.id = tid;
        pimMemberLeaveNotify.list = userList;
        recResultHandler(45, pimMemberLeaveNotify);
    }

    @Override
    public void OnMemberMuteNotify(int tid, List<Integer> userList) {
        // The log line calls size() on userList, so a null list throws before anything is posted.
        LogUtil.i(LogTag, "OnMemberMuteNotify   " + tid + "   userList=" + userList.size());
        PIMOnMemberMuteNotify pimMemberMuteNotify = new PIMOnMemberMuteNotify();
        pimMemberMuteNotify.tid = tid;
        pimMemberMuteNotify.list = userList;
        recResultHandler(68, pimMemberMuteNotify);
    }

    @Override
    public void OnMemberProfileUpdateNotify(int tribeId, List<TribeMemProfile> list) {
        // As with the mute notify, a null list fails in the log line and no message is sent.
        LogUtil.i(LogTag, "OnMemberProfileUpdateNotify" + tribeId + "   " + list.size());
        PIMMemberProfileUpdataNotify pim_memberProfileUpdataNotify = new PIMMemberProfileUpdataNotify();
        pim_memberProfileUpdataNotify.tid = tribeId;
        pim_memberProfileUpdataNotify.list = list;
        recResultHandler(67, pim_memberProfileUpdataNotify);
    }

    @Override
    public void OnMyDeviceStatusNotify(int status, int deviceID) {
        LogUtil.i(LogTag, "OnMyDeviceStatusNotify" + status);
        // Device status goes into code and the device id into reqId of a bare BaseResult.
        BaseResult baseResult = new BaseResult();
        baseResult.code = status;
        baseResult.reqId = deviceID;
        recResultHandler(53, baseResult);
    }

    @Override
    public void OnNetworkStatusNotify(int status) {
        // Only the network status is carried, in code. reqId keeps the BaseResult default.
        BaseResult baseResult = new BaseResult();
        baseResult.code = status;
        recResultHandler(13, baseResult);
    }

    @Override
    public void OnQueryJoinReqListResult(int reqId, List<TribeJoinReq> reqList, BaseResult result) {
        // Join requests are attached as lst with the callback's reqId.
        PIMQueryJoinListResult pim_queryJoinListResult = new PIMQueryJoinListResult();
        pim_queryJoinListResult.lst = reqList;
        pim_queryJoinListResult.code = result.code;
        pim_queryJoinListResult.msg = result.msg;
        pim_queryJoinListResult.reqId = reqId;
        recResultHandler(71, pim_queryJoinListResult);
    }

    @Override
    public void OnQueryMemberListResult(int reqId, List<TribeMemProfile> list, BaseResult result) {
        // Only list, code and msg are set, so reqId on this payload is left at its default.
        PIMQueryMemberListResult pim_queryMemberListResult = new PIMQueryMemberListResult();
        pim_queryMemberListResult.list = list;
        pim_queryMemberListResult.code = result.code;
        pim_queryMemberListResult.msg = result.msg;
        recResultHandler(48, pim_queryMemberListResult);
    }

    @Override
    public void OnQueryMsgUnreadNumResult(int reqId, int sessionID, int sessionType,
                                          List<String> msgIdList, List<Integer> unReadList, BaseResult result) {
        // PIMMsgReadState is shared by six callbacks, ids 75 to 80, each filling a different
        // subset of fields. Here mateID and mateRole hold the session id and type, and msgIdLst
        // pairs position by position with unreadNumLst.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = result.code;
        pim_msgReadState.msg = result.msg;
        pim_msgReadState.reqId = result.reqId;
        pim_msgReadState.mateID = sessionID;
        pim_msgReadState.mateRole = sessionType;
        pim_msgReadState.msgIdLst = msgIdList;
        pim_msgReadState.unreadNumLst = unReadList;
        recResultHandler(75, pim_msgReadState);
    }

    @Override
    public void OnQueryMulticastMsgReadResult(int reqId, int sessionID, int sessionType,
                                              String msgId, List<Integer> readList, List<Integer> unReadList, BaseResult result) {
        // For a multicast read query, one msgId is paired with the lists of read and unread user
        // ids.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = result.code;
        pim_msgReadState.msg = result.msg;
        pim_msgReadState.reqId = result.reqId;
        pim_msgReadState.mateID = sessionID;
        pim_msgReadState.mateRole = sessionType;
        pim_msgReadState.msgId = msgId;
        pim_msgReadState.readLst = readList;
        pim_msgReadState.unreadLst = unReadList;
        recResultHandler(80, pim_msgReadState);
    }

    @Override
    public void OnQueryProfileResult(int reqId, TribeProfile info, BaseResult result) {
        // Both OnQueryProfileResult overloads post under id 39. Listeners have to check the
        // payload's runtime type: PIMQueryProfileResult for a tribe, PIMMyUserInfo for a user.
        PIMQueryProfileResult pim_queryProfileResult = new PIMQueryProfileResult();
        pim_queryProfileResult.code = result.code;
        pim_queryProfileResult.msg = result.msg;
        pim_queryProfileResult.reqId = result.reqId;
        pim_queryProfileResult.tribeProfile = info;
        recResultHandler(39, pim_queryProfileResult);
    }

    @Override
    public void OnQueryProfileResult(int reqId, UserInfo info, BaseResult result) {
        // User overload of id 39. It carries the callback's reqId, while the tribe overload copies
        // reqId from the SDK result.
        PIMMyUserInfo pimMyUserInfo = new PIMMyUserInfo();
        pimMyUserInfo.setUserInfo(info);
        pimMyUserInfo.code = result.code;
        pimMyUserInfo.msg = result.msg;
        pimMyUserInfo.reqId = reqId;
        recResultHandler(39, pimMyUserInfo);
    }

    @Override
    public void OnQueryRecentSessionsResult(int reqId, QueryRecentContacts result) {
        result.reqId = reqId;
        recResultHandler(16, result);
    }

    @Override
    public void OnQueryTribeListResult(int reqId, List<TribeProfile> list, BaseResult result) {
        // The tribe list is attached as list, and reqId comes from the SDK result.
        PIMQueryTribeListResult pim_QueryTribeListResult = new PIMQueryTribeListResult();
        pim_QueryTribeListResult.msg = result.msg;
        pim_QueryTribeListResult.code = result.code;
        pim_QueryTribeListResult.reqId = result.reqId;
        pim_QueryTribeListResult.list = list;
        recResultHandler(25, pim_QueryTribeListResult);
    }

    @Override
    public void OnQueryTribeReadResult(int reqId, int tid, String msgId,
                                       List<Integer> readList, List<Integer> unReadList, BaseResult result) {
        // Tribe read state fills tid instead of mateID/mateRole, so listeners know it is a tribe
        // message rather than a one-to-one session.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = result.code;
        pim_msgReadState.msg = result.msg;
        pim_msgReadState.reqId = result.reqId;
        pim_msgReadState.tid = tid;
        pim_msgReadState.msgId = msgId;
        pim_msgReadState.readLst = readList;
        pim_msgReadState.unreadLst = unReadList;
        recResultHandler(79, pim_msgReadState);
    }

    @Override
    public void OnQuitResult(int reqId, TribeOperateResult result) {
        result.reqId = reqId;
        recResultHandler(26, result);
    }

    @Override
    public void OnReLoginNotify(LoginResult result) {
        // The LoginResult argument is not forwarded. Listeners only receive a fixed code of 200
        // under id 49 as the signal that a re-login happened.
        BaseResult baseResult = new BaseResult();
        baseResult.code = 200;
        recResultHandler(49, baseResult);

    }

    @Override
    public void OnRecallMsgResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(42, result);
    }

    @Override
    public void OnRecvAddCustomEmoticonNotify(CustomEmoticon info) {
        LogUtil.i(LogTag, "OnRecvAddCustomEmoticonNotify" + info.emoticon_id);
        // setValue copies from info, and the log line reads info.emoticon_id, so a null info
        // throws before posting.
        PIMCustomEmoticon pim_customEmoticon = new PIMCustomEmoticon();
        pim_customEmoticon.setValue(info);
        recResultHandler(60, pim_customEmoticon);
    }

    /**
     * Carries the tribe and user ids in the generic PIMComm slots tid and uid. The msg text is
     * only logged.
     */
    @Override
    public void OnRecvApplyJoinNotify(int tid, int uid, String msg) {
        LogUtil.i(LogTag, "OnRecvApplyJoinNotify   " + tid + "   " + uid + "   " + msg);
        PIMComm pim_comm = new PIMComm();
        pim_comm.tid = tid;
        pim_comm.uid = uid;
        recResultHandler(69, pim_comm);
    }

    @Override
    public void OnRecvDeleteCustomEmoticonNotify(String msg) {
        LogUtil.i(LogTag, "OnRecvDeleteCustomEmoticonNotify" + msg);
        // Only the message text is carried, in msg. No request id applies to a notification.
        BaseResult baseResult = new BaseResult();
        baseResult.msg = msg;
        recResultHandler(61, baseResult);
    }

    @Override
    public void OnRecvInviteJoinNotify(int tid, int uid, String msg) {
        LogUtil.i(LogTag, "OnRecvInviteJoinNotify   " + tid + "   " + uid + "   " + msg);
        // Same packing as OnRecvApplyJoinNotify, with the tribe and user ids in tid and uid and
        // the text only logged, but under id 70.
        PIMComm pim_comm = new PIMComm();
        pim_comm.tid = tid;
        pim_comm.uid = uid;
        recResultHandler(70, pim_comm);
    }

    @Override
    public void OnRecvMessageNotify(MsgInfo info) {
        // The incoming message is copied into a PIMMsgInfo through setMessage before it is posted
        // under id 9.
        PIMMsgInfo pim_msgInfo = new PIMMsgInfo();
        pim_msgInfo.setMessage(info);
        recResultHandler(9, pim_msgInfo);
    }

    @Override
    public void OnRecvMsgReadNotify(int sessionID, int sessionType,
                                    List<String> msgIdList, List<Integer> unReadList, List<Integer> totalUnReadNum) {
        // A read notification has no request, so code is fixed at 0 and reqId is not set.
        // allNumLst carries the total unread counts next to the per-message unreadNumLst.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = 0;
        pim_msgReadState.mateID = sessionID;
        pim_msgReadState.mateRole = sessionType;
        pim_msgReadState.msgIdLst = msgIdList;
        pim_msgReadState.unreadNumLst = unReadList;
        pim_msgReadState.allNumLst = totalUnReadNum;
        recResultHandler(76, pim_msgReadState);
    }

    @Override
    public void OnRecvRecallNotify(RecallMsg info) {
        // The recall payload is copied via setData into a PIMRecallMsg.
        PIMRecallMsg pim_msg = new PIMRecallMsg();
        pim_msg.setData(info);
        recResultHandler(43, pim_msg);
    }

    @Override
    public void OnRecvUpdateUserProfileNotify(int uid, UserUpdateProfile info) {
        // Pairs the user id with the raw profile delta so listeners know whose profile changed.
        PIMUserUpdateProfile pim_userUpdateProfile = new PIMUserUpdateProfile();
        pim_userUpdateProfile.uid = uid;
        pim_userUpdateProfile.userUpdateProfile = info;
        recResultHandler(72, pim_userUpdateProfile);
    }

    @Override
    public void OnRegPushAndroidResult(int reqId, BaseResult result) {
        recResultHandler(50, result);
    }

    @Override
    public void OnRegistUserResult(int reqId, RegistUserResult result) {
        result.reqId = reqId;
        recResultHandler(19, result);
    }

    @Override
    public void OnRemoveMemberResult(int reqId, TribeMemOperateResult result) {
        result.reqId = reqId;
        recResultHandler(47, result);
    }

    @Override
    public void OnRemoveRecentSessionResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(17, result);
    }

    @Override
    public void OnReplyNotify(int reqId, boolean accepted, String addFrom,
                              String addGreeting, String reason) {
        // Only reqId is forwarded. The accepted flag, source, greeting and reason are not carried
        // to listeners.
        BaseResult baseResult = new BaseResult();
        baseResult.reqId = reqId;
        recResultHandler(29, baseResult);
    }

    @Override
    public void OnReplyResult(int reqId, FriendOperateResult result) {
        result.reqId = reqId;
        recResultHandler(36, result);
    }

    @Override
    public void OnRequestNotify(int reqId, String account_id, String addTid,
                                int addFrom, String reason, String time, String greeting) {
        // reqId is written to both reqId and code. The account, tribe, source, reason, time and
        // greeting arguments are not carried.
        BaseResult baseResult = new BaseResult();
        baseResult.reqId = reqId;
        baseResult.code = reqId;
        recResultHandler(27, baseResult);
    }

    @Override
    public void OnRequestResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(12, result);
    }

    @Override
    public void OnRestricteMemberResult(int reqId, TribeMemOperateResult result) {
        // The SDK result is forwarded without stamping the callback's reqId, as are ids 64 and 65
        // below.
        LogUtil.i(LogTag, "OnRestricteMemberResult" + reqId);
        recResultHandler(63, result);
    }

    @Override
    public void OnSearchLocalMsgResult(int reqId, int sessionID, int sessionType,
                                       String keyword, int msg_type, List<MsgInfo> list, boolean hasMore, BaseResult result) {
        // For local search, keyword, msg_type, the matched messages and the hasMore flag fill the
        // search fields of the shared read-state class.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = result.code;
        pim_msgReadState.msg = result.msg;
        pim_msgReadState.reqId = reqId;
        pim_msgReadState.keyword = keyword;
        pim_msgReadState.msg_type = msg_type;
        pim_msgReadState.mateID = sessionID;
        pim_msgReadState.mateRole = sessionType;
        pim_msgReadState.msgList = list;
        pim_msgReadState.hasMore = hasMore;
        recResultHandler(77, pim_msgReadState);
    }

    @Override
    public void OnSearchUsersResult(int reqId, List<SearchUserInfo> list,
                                    boolean hasMore, BaseResult result) {
        // Only list, code, msg and the callback's reqId are carried. The hasMore flag is not
        // included in this payload.
        PIMSearchUsersResult pim_searchUsersResult = new PIMSearchUsersResult();
        pim_searchUsersResult.list = list;
        pim_searchUsersResult.code = result.code;
        pim_searchUsersResult.msg = result.msg;
        pim_searchUsersResult.reqId = reqId;
        recResultHandler(33, pim_searchUsersResult);
    }

    @Override
    public void OnSendMsgResult(int reqId, SendMessageResult result) {
        result.reqId = reqId;
        recResultHandler(8, result);
    }

    @Override
    public void OnSetAutoConfirmResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(37, result);
    }

    @Override
    public void OnSetManagerResult(int reqId, TribeMemOperateResult result) {
        LogUtil.i(LogTag, "OnSetManagerResult" + reqId);
        recResultHandler(65, result);
    }

    @Override
    public void OnSetMsgReadResult(int reqId, int sessionID, int sessionType, BaseResult result) {
        // Only status and the session identity are set. The id lists stay empty for id 78.
        PIMMsgReadState pim_msgReadState = new PIMMsgReadState();
        pim_msgReadState.code = result.code;
        pim_msgReadState.msg = result.msg;
        pim_msgReadState.reqId = result.reqId;
        pim_msgReadState.mateID = sessionID;
        pim_msgReadState.mateRole = sessionType;
        recResultHandler(78, pim_msgReadState);

    }

    @Override
    public void OnSetTopResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(15, result);
    }

    @Override
    public void OnTribeEnterNotify(TribeProfile info, List<TribeMemProfile> list) {
        // setTribe copies the tribe profile, and the member list is attached as listTribeMen.
        PIMTribeEnterNotify pim_tribeEnterNotify = new PIMTribeEnterNotify();
        pim_tribeEnterNotify.setTribe(info);
        pim_tribeEnterNotify.listTribeMen = list;
        recResultHandler(22, pim_tribeEnterNotify);
    }

    @Override
    public void OnTribeExitNotify(int tid, int uid) {
        // Carries which user (uid) left which tribe (tid).
        PIMTribeExitNotify pim_tribeExitNotify = new PIMTribeExitNotify();
        pim_tribeExitNotify.tid = tid;
        pim_tribeExitNotify.uid = uid;
        recResultHandler(21, pim_tribeExitNotify);
    }

    @Override
    public void OnTribeProfileUpdateNotify(TribeUpdateProfile info) {
        // The tribe update is copied into a PIMTribeUpdateProfile through setData.
        PIMTribeUpdateProfile pim_tribeUpdateProfile = new PIMTribeUpdateProfile();
        pim_tribeUpdateProfile.setData(info);
        recResultHandler(20, pim_tribeUpdateProfile);
    }

    @Override
    public void OnUnRegPushAndroidResult(int reqId, BaseResult result) {
        LogUtil.i(LogTag, "OnUnRegPushAndroidResult " + reqId);
        recResultHandler(54, result);
    }

    @Override
    public void OnUpLoadResult(int reqId, OfflineFileTransResult result) {
        result.reqId = reqId;
        recResultHandler(7, result);
    }

    @Override
    public void OnUpdateInfoResult(int reqId, UpdateProfileResult result) {
        result.reqId = reqId;
        recResultHandler(30, result);
    }

    @Override
    public void OnUpdatePicResult(int reqId, UpdateProfileResult result) {
        result.reqId = reqId;
        recResultHandler(44, result);
    }

    @Override
    public void OnUpdateProfileResult(int reqId, FriendOperateResult result) {
        result.reqId = reqId;
        recResultHandler(35, result);
    }

    @Override
    public void OnUpdatePwdResult(int reqId, BaseResult result) {
        result.reqId = reqId;
        recResultHandler(18, result);
    }

    @Override
    public void OnUpdateTribeProfileResult(int reqId, TribeOperateResult result) {
        result.reqId = reqId;
        recResultHandler(31, result);
    }

    @Override
    public void OnUserStatusNotify(List<UserStatus> list) {
        LogUtil.i(LogTag, "OnUserStatusNotify   " + "size=" + list.size() + "");
        // Only list.size() is logged. Listeners receive a fixed code of 200 under id 81 and have
        // to fetch statuses themselves, and a null list throws in the log line.
        BaseResult baseResult = new BaseResult();
        baseResult.code = 200;
        recResultHandler(81, baseResult);
    }

    @Override
    public void OnVerifyInviteResult(int reqId, TribeMemOperateResult result) {
        LogUtil.i(LogTag, "OnVerifyInviteResult" + reqId);
        recResultHandler(64, result);
    }

    @Override
    public void OnVerifyJoinResult(int reqId, TribeMemOperateResult result) {
        LogUtil.i(LogTag, "OnVerifyJoinResult" + reqId);
        // Unlike id 64 and 65, this one stamps the callback's reqId before posting.
        result.reqId = reqId;
        recResultHandler(62, result);
    }

    public void appDestory() {
        // Detaches from the seven services that appStart attached to. All calls share one try
        // block, so if an earlier getter or call throws, the later services stay attached.
        try {
            PIMManager.getInstance().getClientService().UnsetObserver(this);
            PIMManager.getInstance().getSessionService().UnsetObserver(this);
            PIMManager.getInstance().getMessageService().UnsetObserver(this);
            PIMManager.getInstance().getTribeService().UnsetObserver(this);
            PIMManager.getInstance().getFriendService().UnsetObserver(this);
            PIMManager.getInstance().getFileService().UnsetObserver(this);
            PIMManager.getInstance().getUserService().UnsetObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void appStart() {
        try {
            // Registers this object as observer on each SDK service, which must happen before any
            // callback arrives. One failing call skips the rest, because all seven share the same
            // try block.
            PIMManager.getInstance().getClientService().SetObserver(this);
            PIMManager.getInstance().getSessionService().SetObserver(this);
            PIMManager.getInstance().getMessageService().SetObserver(this);
            PIMManager.getInstance().getTribeService().SetObserver(this);
            PIMManager.getInstance().getFriendService().SetObserver(this);
            PIMManager.getInstance().getFileService().SetObserver(this);
            PIMManager.getInstance().getUserService().SetObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
