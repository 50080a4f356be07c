package com.gardevo.activity.activity_chat_new;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_at.ActivityAtUser;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.chat.history.holder.MessageViewHolder;
import app.chat.input.ChatHistoryFragment;
import stub.ImServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat (JOBS D): alice logs in, opens a chat as the app does (ActivityChatNew.launch) and
 * talks to bob (10002) or the group "Mobile release" (20001) through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChatNewTest {
    static final long WAIT = 3000;
    public static final int ALICE = 10001, BOB = 10002, GROUP = 20001;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    ActivityChatNew open(int id, int type) {
        ActivityChatNew.launch(driver.current, id, type);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityChatNew);
        return (ActivityChatNew) shown;
    }

    public static ChatHistoryFragment history(ActivityChatNew chat) {
        return (ChatHistoryFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatHistory);
    }

    public static PIMMsgInfo shown(ActivityChatNew chat, String content) {
        for (PIMMsgInfo m : history(chat).messages) {
            if (m.msg != null && content.equals(m.msg.content)) return m;
        }
        return null;
    }

    /** The message with this content in viewer's conversation with (id, role) on the IM server. */
    static MsgInfo onServer(int viewer, int id, int role, String content) {
        List<MsgInfo> list = ImServer.get().history(viewer, id, role, -1, 0, 100);
        for (MsgInfo m : list) {
            if (content.equals(m.content)) return m;
        }
        return null;
    }

    /**
     * Long-presses the history row showing content and taps the menu entry of that status (1 recall,
     * 6 collect, ...), as the user would.
     */
    public static void longPressMenu(ActivityChatNew chat, String content, int status) {
        ChatHistoryFragment h = history(chat);
        int pos = h.messages.indexOf(shown(chat, content));
        assertTrue(pos >= 0);
        MessageViewHolder holder = (MessageViewHolder) h.adapter.createViewHolder(h.historyList, h.adapter.getItemViewType(pos));
        h.adapter.bindViewHolder(holder, pos);
        holder.subContainer.performLongClick();
        for (int i = 0; i < holder.menuItems.size(); i++) {
            if (holder.menuItems.get(i).status == status) {
                holder.popupAdapter.listener.onItemAction(i, 0);
                return;
            }
        }
        throw new AssertionError("no menu entry " + status + " for " + content);
    }

    /** D3: a typed text is sent, shows in the open history and is in bob's conversation. */
    @Test
    public void d3_textAppearsInHistoryAndPeerSession() {
        ActivityChatNew chat = open(BOB, 1);
        driver.type("editEmojicon", "hello bob");
        driver.click("send");
        assertTrue(driver.waitFor(() -> onServer(BOB, ALICE, 1, "hello bob") != null, WAIT));
        assertTrue(driver.waitFor(() -> {
            PIMMsgInfo m = shown(chat, "hello bob");
            return m != null && !m.msg.msgId.endsWith("sending") && !m.msg.msgId.endsWith("send_err");
        }, WAIT));
        assertEquals(ALICE, onServer(BOB, ALICE, 1, "hello bob").senderId);
    }

    /** D3: an empty or blank text is not sent. */
    @Test
    public void d3_blankTextIsNotSent() {
        ActivityChatNew chat = open(BOB, 1);
        int before = history(chat).messages.size();
        driver.type("editEmojicon", "   ");
        driver.click("send");
        driver.waitFor(() -> false, 300);
        assertEquals(before, history(chat).messages.size());
        assertTrue(ImServer.get().history(BOB, ALICE, 1, -1, 0, 100).isEmpty());
    }

    /** D2: a message bob sends arrives in the open chat. */
    @Test
    public void d2_messageFromPeerArrivesInOpenChat() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, 1, "hi alice");
        assertTrue(driver.waitFor(() -> shown(chat, "hi alice") != null, WAIT));
        assertEquals(BOB, shown(chat, "hi alice").msg.senderId);
    }

    /** D2: a message bob sends to someone else does not show in alice's chat with bob. */
    @Test
    public void d2_messageOfAnotherConversationStaysOut() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, GROUP, 2, "to the group");
        driver.waitFor(() -> false, 300);
        assertEquals(null, shown(chat, "to the group"));
    }

    /** D16: recalling a sent text replaces it in alice's chat and in bob's conversation. */
    @Test
    public void d16_recallReplacesMessageOnBothSides() {
        ActivityChatNew chat = open(BOB, 1);
        driver.type("editEmojicon", "oops");
        driver.click("send");
        assertTrue(driver.waitFor(() -> onServer(BOB, ALICE, 1, "oops") != null, WAIT));
        String msgId = onServer(BOB, ALICE, 1, "oops").msgId;
        assertTrue(driver.waitFor(() -> shown(chat, "oops") != null && msgId.equals(shown(chat, "oops").msg.msgId), WAIT));
        longPressMenu(chat, "oops", 1);
        assertTrue(driver.waitFor(() -> {
            for (PIMMsgInfo m : history(chat).messages) {
                if (msgId.equals(m.msg.msgId)) return m.msg.msgType == 14;
            }
            return false;
        }, WAIT));
        // bob's copy is a recall notice now
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, 1, -1, 0, 100)) {
            if (msgId.equals(m.msgId)) assertEquals(14, m.msgType);
        }
    }

    /** D5: typing "@" in the group opens the member list; the picked member goes out as a mention. */
    @Test
    public void d5_mentionPicksMemberAndSendsToken() {
        ActivityChatNew chat = open(GROUP, 2);
        assertTrue(driver.waitFor(() -> app.chat.send.EmojiStore.getInstance().emojiGroups.size() == 3, WAIT));
        driver.type("editEmojicon", "look @");
        Intent at = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAtUser.class.getName(), at.getComponent().getClassName());
        ActivityAtUser picker = (ActivityAtUser) driver.open(at);
        int bob = -1;
        for (int i = 0; i < picker.members.size(); i++) {
            if (picker.members.get(i).uid == BOB) bob = i;
        }
        assertTrue(bob >= 0);
        assertEquals(2, picker.members.size());
        new app.chat.at.AtUserSelectListener(picker).onItemAction(bob, 0);
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertNotNull(result);
        driver.settle();
        driver.current = chat;
        Shadows.shadowOf(chat).receiveResult(at, Activity.RESULT_OK, result);
        driver.idle();
        assertEquals("look @Bob Reed ", chat.buttonFragment.editText.getText().toString());
        driver.click("send");
        assertTrue(String.valueOf(ImServer.get().history(ALICE, GROUP, 2, -1, 0, 100).size()), driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(ALICE, GROUP, 2, -1, 0, 100)) {
                if (m.content.contains("[#@" + BOB + "@@#]")) return true;
            }
            return false;
        }, WAIT));
        assertFalse(ImServer.get().history(ALICE, GROUP, 2, -1, 0, 100).get(0).content.contains("@Bob"));
    }
}
