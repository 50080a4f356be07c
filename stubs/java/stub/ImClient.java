package stub;

import com.taldalia.sdk.client.ClientCBInterface;
import com.taldalia.sdk.client.LoginResult;
import com.taldalia.sdk.entry.SDKOptions;
import com.taldalia.sdk.file.FileCBInterface;
import com.taldalia.sdk.friend.FriendCBInterface;
import com.taldalia.sdk.msg.MessageCBInterface;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.RecallMsg;
import com.taldalia.sdk.session.SessionCBInterface;
import com.taldalia.sdk.tribe.TribeCBInterface;
import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.tribe.TribeUpdateProfile;
import com.taldalia.sdk.user.UserCBInterface;
import com.taldalia.sdk.util.BaseResult;

import java.util.List;

/**
 * Stand-in: the IM engine of the app's device (what the native library libpjim did): the observers
 * the services were given, the options of MainEntry.Init, the logged-in account, the network state
 * and request ids. It is connected to the in-process stub.ImServer; results and pushes go to the
 * observers (PIMCallBack), which post them to the main looper.
 */
public class ImClient {
    private static ImClient instance;

    public ClientCBInterface clientCB;
    public MessageCBInterface messageCB;
    public SessionCBInterface sessionCB;
    public FriendCBInterface friendCB;
    public TribeCBInterface tribeCB;
    public UserCBInterface userCB;
    public FileCBInterface fileCB;
    public SDKOptions options = new SDKOptions();
    public int uid;
    /** The user this device's push token is registered for (it stays with the device after a logout). */
    public int pushUid;
    public String account = "";
    /** What NotifyNetworkStatus last said; the device starts with the network up. */
    public boolean network = true;
    private int reqSeq;

    public static synchronized ImClient get() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    public ImServer server() {
        return ImServer.get();
    }

    public synchronized int nextReq() {
        return ++reqSeq;
    }

    /** Logged in, and not kicked out by a login elsewhere. */
    public boolean loggedIn() {
        ImServer s = server();
        synchronized (s.lock()) {
            return uid != 0 && s.devices.get(uid) == this;
        }
    }

    /** Logged in with the network up: the connection to the server is open. */
    public boolean isOnline() {
        return network && loggedIn();
    }

    public static BaseResult result(int reqId, int code, String msg) {
        BaseResult r = new BaseResult();
        r.reqId = reqId;
        r.code = code;
        r.msg = msg;
        return r;
    }

    /** The text of a result code. */
    public static String text(int code) {
        switch (code) {
            case ImServer.OK:
                return "";
            case ImServer.WRONG_PASSWORD:
                return "wrong password";
            case ImServer.FORBIDDEN:
                return "not allowed";
            case ImServer.NOT_FOUND:
                return "not found";
            default:
                return "error " + code;
        }
    }

    // ---- pushes from the server

    void kicked(int reason) {
        if (clientCB != null) {
            clientCB.OnKickoutNotify(0, reason);
        }
    }

    void recvMessage(MsgInfo info) {
        if (messageCB != null) {
            messageCB.OnRecvMessageNotify(info);
        }
    }

    void readNotify(int sessionId, int sessionType, List<String> msgIds, List<Integer> unread, List<Integer> all) {
        if (messageCB != null) {
            messageCB.OnRecvMsgReadNotify(sessionId, sessionType, msgIds, unread, all);
        }
    }

    void recallNotify(RecallMsg msg) {
        if (messageCB != null) {
            messageCB.OnRecvRecallNotify(msg);
        }
    }

    void inviteNotify(int tid, int inviter, String msg) {
        if (tribeCB != null) {
            tribeCB.OnRecvInviteJoinNotify(tid, inviter, msg);
        }
    }

    void applyJoinNotify(int tid, int uid, String msg) {
        if (tribeCB != null) {
            tribeCB.OnRecvApplyJoinNotify(tid, uid, msg);
        }
    }

    void tribeEnter(TribeProfile profile, List<TribeMemProfile> members) {
        if (tribeCB != null) {
            tribeCB.OnTribeEnterNotify(profile, members);
        }
    }

    void tribeUpdate(TribeUpdateProfile profile) {
        if (tribeCB != null) {
            tribeCB.OnTribeProfileUpdateNotify(profile);
        }
    }

    void memberJoin(int tid, List<TribeMemProfile> joined) {
        if (tribeCB != null) {
            tribeCB.OnMemberJoinNotify(tid, joined);
        }
    }

    void tribeExit(int tid, int uid) {
        if (tribeCB != null) {
            tribeCB.OnTribeExitNotify(tid, uid);
        }
    }

    void memberLeave(int tid, List<Integer> left) {
        if (tribeCB != null) {
            tribeCB.OnMemberLeaveNotify(tid, left);
        }
    }

    void friendDeleted(int uid) {
        if (friendCB != null) {
            friendCB.OnDeleteNotify(uid);
        }
    }

    void friendRequestNotify(int requestId, String account, String greeting, String time) {
        if (friendCB != null) {
            friendCB.OnRequestNotify(requestId, account, "", 0, "", time, greeting);
        }
    }

    /** After a login the connection comes up: cmd 13 with status 2. */
    public void loginDone(int reqId, int code) {
        LoginResult r = new LoginResult();
        r.reqId = reqId;
        r.code = code;
        r.msg = text(code);
        if (clientCB != null) {
            clientCB.OnLoginResult(reqId, r);
            if (code == ImServer.OK && network) {
                clientCB.OnNetworkStatusNotify(2);
            }
        }
    }
}
