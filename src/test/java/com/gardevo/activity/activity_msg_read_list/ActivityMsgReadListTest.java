/*
 * Checks the read-receipt flow in a group chat as alice: she ticks the receipt box, sends a text,
 * and the test finds that text in the stub server's group history with its read_req_flag set to 1.
 * After the stub marks the message read as bob, tapping the unread label on the message's row must
 * start ActivityMsgReadList. Once that list has loaded, bob must be its only reader and user 10003
 * must be in the unread list. Each test starts from a fresh driver that is logged in through the
 * start screen.
 */
package com.gardevo.activity.activity_msg_read_list;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.history.holder.MessageViewHolder;
import app.chat.input.ChatHistoryFragment;
import app.db.model.UserInfo2;
import stub.ImServer;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** alice asks for read receipts in the group and sees who read her message. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMsgReadListTest {
    static final long WAIT = 8000;
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB, GROUP = ActivityChatNewTest.GROUP;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
        // EmojiState is a singleton, so its loading flag outlives the driver; it is cleared so the
        // next test does not start with it set.
        app.chat.send.EmojiState.getInstance().loading = false;
    }

    /** The receipt flag goes out with the message; after bob reads it, bob is on the read tab. */
    @Test
    public void receiptRequestedAndReaderListed() {
        ActivityChatNew chat = driver.openChat(GROUP, 2, WAIT);
        driver.tap(chat.buttonFragment.checkBox);
        assertTrue(chat.buttonFragment.checkBox.isChecked());
        driver.type("editEmojicon", "please confirm");
        driver.click("send");
        // A one-element array lets the lambda below store the match, because a lambda can only
        // capture effectively final locals.
        MsgInfo[] sent = {null};
        assertTrue(driver.waitFor(() -> {
            // Every message in the history is checked and the last one with this text wins, so a
            // resend in the same test would replace an earlier match.
            for (MsgInfo m : ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100)) {
                if ("please confirm".equals(m.content)) sent[0] = m;
            }
            return sent[0] != null;
        }, WAIT));
        assertEquals(1, sent[0].action.read_req_flag);
        assertTrue(driver.waitFor(() -> {
            PIMMsgInfo m = ActivityChatNewTest.shown(chat, "please confirm");
            // Comparing msgIds ensures the chat is showing the same message that reached the
            // server, not only one with the same text.
            return m != null && sent[0].msgId.equals(m.msg.msgId);
        }, WAIT));

        ImServer.get().readAs(BOB, Collections.singletonList(sent[0].msgId));
        // The condition is never true, so this is simply a 300 ms pause that lets the read mark
        // from bob reach the app; the result is ignored.
        driver.waitFor(() -> false, 300);

        ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        int pos = h.messages.indexOf(ActivityChatNewTest.shown(chat, "please confirm"));
        // The adapter index of the shown message is used as the recycler row whose view holder
        // gets the tap.
        MessageViewHolder holder = (MessageViewHolder) h.historyList.getChildViewHolder(driver.row(h.historyList, pos));
        driver.tap(holder.unreadText);
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityMsgReadList.class.getName(), open.getComponent().getClassName());
        ActivityMsgReadList list = (ActivityMsgReadList) driver.open(open);
        // Both lists together must reach two entries before the split is checked, so a list that
        // is only partly loaded cannot pass: one reader (bob) and user 10003 still unread.
        assertTrue(driver.waitFor(() -> list.readList.size() + list.unReadList.size() == 2, WAIT));
        assertEquals(1, list.readList.size());
        assertEquals(String.valueOf(BOB), list.readList.get(0).userId);
        assertEquals("10003", list.unReadList.get(0).userId);
    }
}
