package com.taldalia.sdk.ex_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldalia.sdk.client.LoginResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMComm;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberJoinNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.ex_lib.result_pack.PIMQueryJoinListResult;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeEnterNotify;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.session.QueryRecentContacts;
import com.taldalia.sdk.session.RecentSession;
import com.taldalia.sdk.tribe.TribeMemOperateResult;
import com.taldalia.sdk.util.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.ImServer;
import stub.World;

/**
 * The IM SDK as the app joins it: PIMManager's services report through PIMCallBack to the
 * PIMListeners on the main looper, against the IM server stand-in. alice (10001) is logged in;
 * bob (10002) is her friend; group 20001 is alice's with bob and carol (10003).
 */
@RunWith(RobolectricTestRunner.class)
public class PIMManagerImTest {
    static final int ALICE = 10001;
    static final int BOB = 10002;
    static final int DAVE = 10004;
    static final int GROUP = 20001;

    final List<Integer> cmds = new ArrayList<>();
    final List<BaseResult> results = new ArrayList<>();
    final PIMListener listener = new PIMListener() {
        @Override
        public void recResult(int cmd, BaseResult result) {
            cmds.add(cmd);
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        // PJIMApplication.initIm has run PIMManager.init, which registers PIMCallBack with the services.
        World.reset();
        PIMManager.getInstance().setListener(listener);
        PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);
    }

    @After
    public void tearDown() {
        PIMManager.getInstance().getClientService().Logout();
        idle();
        PIMManager.getInstance().removeListener(listener);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last result delivered under cmd, or null. */
    @SuppressWarnings("unchecked")
    <T extends BaseResult> T last(int cmd) {
        for (int i = cmds.size() - 1; i >= 0; i--) {
            if (cmds.get(i) == cmd) {
                return (T) results.get(i);
            }
        }
        return null;
    }

    int login(String account, String pwd) {
        int r = PIMManager.getInstance().getClientService().Login(account, pwd, 4, "invite", 1, true);
        idle();
        return r;
    }

    void loginAlice() {
        login("alice", World.get().login("alice", "alice123"));
        LoginResult r = last(1);
        assertEquals(ImServer.OK, r.getCode());
    }

    int sendText(int to, int role, String text, int readFlag) {
        MsgAction action = MsgAction.CreateMsgActionObj();
        action.read_req_flag = readFlag;
        int reqId = PIMManager.getInstance().getMessageService().SendTextMessage(to, role, text, action, 0);
        idle();
        return reqId;
    }

    List<MsgInfo> history(int id, int role) {
        PIMManager.getInstance().getMessageService().GetMessageByRange(id, role, -1, 0, (short) 20, true, false);
        idle();
        MsgListResult r = last(41);
        assertEquals(ImServer.OK, r.code);
        return r.msgLst;
    }

    RecentSession session(int id, int role) {
        PIMManager.getInstance().getSessionService().QueryRecentSession();
        idle();
        QueryRecentContacts r = last(16);
        for (RecentSession s : r.contactList) {
            if (s.id == id && s.getRole() == role) {
                return s;
            }
        }
        return null;
    }

    // Logged in with the business token, a text to a friend is confirmed (cmd 8),
    // opens the friend's session and is in the history.
    @Test
    public void sendTextToFriend() {
        loginAlice();
        int reqId = sendText(BOB, 1, "hello bob", 0);
        assertNotEquals(0, reqId);

        SendMessageResult sent = last(8);
        assertEquals(reqId, sent.reqId);
        assertEquals(ImServer.OK, sent.code);
        assertTrue(sent.timestamp > System.currentTimeMillis() * 1000 - 60_000_000L);

        RecentSession s = session(BOB, 1);
        assertNotNull(s);
        assertEquals(sent.msgId, s.getLatest_msg().msg_id);
        assertEquals("hello bob", s.getLatest_msg().content);
        assertEquals(0, s.badge_count);

        List<MsgInfo> msgs = history(BOB, 1);
        assertEquals(1, msgs.size());
        assertEquals(sent.msgId, msgs.get(0).msgId);
        assertEquals(ALICE, msgs.get(0).senderId);
        assertEquals(1, msgs.get(0).msgType);
    }

    // A friend's message arrives as cmd 9 and raises the badge of its session until
    // the chat clears it (cmd 14).
    @Test
    public void messageFromFriendArrivesWithBadge() {
        loginAlice();
        String msgId = ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hi alice");
        idle();

        PIMMsgInfo info = last(9);
        assertEquals(msgId, info.msg.msgId);
        assertEquals(BOB, info.msg.senderId);
        assertEquals(ALICE, info.msg.receiverId);
        assertEquals("hi alice", info.msg.content);
        assertNotNull(info.msg.action);

        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "are you there");
        idle();
        assertEquals(2, session(BOB, 1).badge_count);

        PIMManager.getInstance().getSessionService().ClearBadge(BOB, 1);
        idle();
        assertEquals(ImServer.OK, last(14).code);
        assertEquals(0, session(BOB, 1).badge_count);
    }

    // An own message is recalled (cmd 42) and shows as a recall row (14); a friend's recall
    // arrives as cmd 43; someone else's message cannot be recalled.
    @Test
    public void recallMessage() {
        loginAlice();
        sendText(BOB, 1, "oops", 0);
        SendMessageResult sent = last(8);
        PIMManager.getInstance().getMessageService().RecallMsg(sent.msgId);
        idle();
        assertEquals(ImServer.OK, last(42).code);
        assertEquals(14, history(BOB, 1).get(0).msgType);

        String bobs = ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "secret");
        ImServer.get().recallAs(BOB, bobs);
        idle();
        PIMRecallMsg recall = last(43);
        assertEquals(bobs, recall.msgId);
        assertEquals(BOB, recall.mateId);

        PIMManager.getInstance().getMessageService().RecallMsg(bobs);
        idle();
        assertEquals(ImServer.FORBIDDEN, last(42).code);
    }

    // A wrong password or an unknown account is refused in cmd 1 (the app accepts only 200).
    @Test
    public void loginRefused() {
        login("alice", "wrong");
        assertEquals(ImServer.WRONG_PASSWORD, ((LoginResult) last(1)).getCode());
        login("nobody", "alice123");
        assertEquals(ImServer.NOT_FOUND, ((LoginResult) last(1)).getCode());
        assertEquals(0, sendText(BOB, 1, "not logged in", 0));
    }

    // Logging in as the same account elsewhere kicks this device out (cmd 11).
    @Test
    public void kickedByLoginElsewhere() {
        loginAlice();
        assertEquals(-100, login("alice", "alice123"));
        ImServer.get().loginElsewhere(ALICE);
        idle();
        assertTrue(cmds.contains(11));
        assertEquals(0, sendText(BOB, 1, "after kick", 0));
    }

    // Who read a group message with a receipt (cmd 79); a member's read arrives as cmd 76.
    @Test
    public void readReceiptInGroup() {
        loginAlice();
        sendText(GROUP, 2, "please read", 1);
        SendMessageResult sent = last(8);

        ImServer.get().readAs(BOB, Collections.singletonList(sent.msgId));
        idle();
        PIMMsgReadState notify = last(76);
        assertEquals(Arrays.asList(sent.msgId), notify.msgIdLst);
        assertEquals(Integer.valueOf(1), notify.unreadNumLst.get(0));

        PIMManager.getInstance().getMessageService().QueryTribeRead(GROUP, sent.msgId);
        idle();
        PIMMsgReadState read = last(79);
        assertEquals(Arrays.asList(BOB), read.readLst);
        assertEquals(Arrays.asList(10003), read.unreadLst);
    }

    // Clearing a chat takes its session off my list and my copy of its history (cmd 17);
    // the other members keep theirs.
    @Test
    public void removeSessionClearsOwnHistory() {
        loginAlice();
        sendText(GROUP, 2, "old talk", 0);
        PIMManager.getInstance().getSessionService().RemoveRecentSession(GROUP, 2);
        idle();
        assertEquals(ImServer.OK, last(17).code);
        assertEquals(null, session(GROUP, 2));
        assertTrue(history(GROUP, 2).isEmpty());
        assertEquals(1, ImServer.get().history(BOB, GROUP, ImServer.ROLE_TRIBE, -1, 0, 20).size());
    }

    // Searching a chat by keyword finds the matching texts of both sides, oldest first (cmd 77).
    @Test
    public void searchChatByKeyword() {
        loginAlice();
        sendText(BOB, 1, "lunch at noon", 0);
        sendText(BOB, 1, "meeting moved", 0);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "Lunch is ready");
        long now = System.currentTimeMillis() * 1000 + 1_000_000;
        int reqId = PIMManager.getInstance().getMessageService().SearchLocalMessage(BOB, 1, now, 0L, "lunch", (short) 40, 1);
        idle();
        PIMMsgReadState r = last(77);
        assertEquals(reqId, r.reqId);
        assertEquals(2, r.msgList.size());
        assertEquals("lunch at noon", r.msgList.get(0).content);
        assertEquals("Lunch is ready", r.msgList.get(1).content);
    }

    // dave asks to join alice's group that needs consent: alice is told (cmd 69), sees the
    // request (cmd 71) and accepts it (cmd 62); dave joins (cmd 46).
    @Test
    public void joinRequestAccepted() {
        World.get().groupById(GROUP).isValidate = "1";
        loginAlice();
        ImServer.get().applyJoinAs(DAVE, GROUP, "I am Dave");
        idle();
        PIMComm notify = last(69);
        assertEquals(GROUP, notify.tid);

        PIMManager.getInstance().getTribeService().QueryJoinReqList();
        idle();
        PIMQueryJoinListResult list = last(71);
        assertEquals(1, list.lst.size());
        assertEquals(DAVE, list.lst.get(0).join_uid);

        PIMManager.getInstance().getTribeService().VerifyJoin(GROUP, DAVE, DAVE, 1, "");
        idle();
        assertEquals(ImServer.OK, ((TribeMemOperateResult) last(62)).code);
        assertNotNull(World.get().memberOf(GROUP, DAVE));
        PIMMemberJoinNotify joined = last(46);
        assertEquals(DAVE, joined.list.get(0).uid);
    }

    // bob invites alice into his group (cmd 70); she accepts (cmd 64) and enters it (cmd 22).
    @Test
    public void invitationAccepted() {
        int gid = World.get().createGroup(BOB, "Bob's group", "1").id;
        loginAlice();
        ImServer.get().inviteAs(BOB, gid, Collections.singletonList(ALICE), "join us");
        idle();
        assertEquals(gid, ((PIMComm) last(70)).tid);

        PIMManager.getInstance().getTribeService().VerifyInvite(gid, BOB, 1, "");
        idle();
        assertEquals(ImServer.OK, ((TribeMemOperateResult) last(64)).code);
        assertEquals(gid, ((PIMTribeEnterNotify) last(22)).tid);
    }
}
