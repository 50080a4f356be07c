/*
 * Robolectric tests of searching within one chat, alice's chat with bob. setUp sends four
 * messages: three in that chat, in both directions, and one from carol (10003). Two of the chat's
 * messages and carol's contain "apple", so a word search must keep to the chat. open() starts the
 * search screen through its static start method and follows to it, while the file test starts the
 * chat's file browser the same way.
 */
package com.gardevo.activity.search_chat;

import android.app.Activity;
import android.view.View;

import com.gardevo.AppDriver;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching the messages and browsing the files of one chat (alice's chat with bob). */
@RunWith(RobolectricTestRunner.class)
public class ActiitySearchChatMsgTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        // Messages in both directions belong to the chat, so alice's own "an apple for me" is one
        // of the two expected hits.
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "apple pie tonight");
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "banana bread");
        ImServer.get().sendTextAs(ALICE, BOB, ImServer.ROLE_USER, "an apple for me");
        // carol (10003) also writes "apple" to alice, giving a matching message outside the chat
        // being searched.
        ImServer.get().sendTextAs(10003, ALICE, ImServer.ROLE_USER, "apple from carol");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    ActiitySearchChatMsg open() {
        ActiitySearchChatMsg.start(driver.current, BOB, 1, 1);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActiitySearchChatMsg);
        return (ActiitySearchChatMsg) shown;
    }

    /** A word finds the messages of this chat that hold it and no others. */
    @Test
    public void wordFindsOnlyThisChatsMessagesHoldingIt() {
        ActiitySearchChatMsg search = open();
        driver.type("search_editText", "apple");
        // Exactly 2 hits: "apple pie tonight" and "an apple for me". "banana bread" lacks the
        // word, and carol's message is in another chat.
        assertTrue(driver.waitFor(() -> search.msgList.size() == 2, WAIT));
        for (PIMMsgInfo m : search.msgList) {
            assertTrue(m.msg.content, m.msg.content.contains("apple"));
        }
        // otherLayout is hidden while word results show, and the next test expects it visible for
        // an empty keyword.
        assertEquals(View.GONE, search.otherLayout.getVisibility());
    }

    /** An empty keyword searches nothing, shows the other choices and does not crash. */
    @Test
    public void emptyKeywordShowsNothing() {
        ActiitySearchChatMsg search = open();
        driver.type("search_editText", "");
        // Nothing can be awaited when nothing should happen, so the test waits a fixed 300 ms
        // before checking the list stayed empty.
        driver.waitFor(() -> false, 300);
        assertEquals(0, search.msgList.size());
        assertEquals(View.VISIBLE, search.otherLayout.getVisibility());
        assertTrue(!search.isFinishing());
    }

    /** The chat's file browser lists the file messages of this chat only. */
    @Test
    public void fileBrowserListsOnlyThisChatsFiles() {
        String file = "{\"remote_path\":\"/uploadfiles/im/imuser/other/a.pdf\",\"size\":10,\"file_name\":\"a.pdf\"}";
        // The same file payload goes to alice from both bob and carol, so only filtering by chat
        // tells them apart.
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.FILE, file);
        ImServer.get().sendAs(10003, ALICE, ImServer.ROLE_USER, MessageService.FILE, file);
        // The last argument, 10, equals the msgType expected of the listed file message below.
        ActivitiSearchChatFile.start(driver.current, BOB, 1, 10);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivitiSearchChatFile);
        ActivitiSearchChatFile files = (ActivitiSearchChatFile) shown;
        // Exactly one file message, sent by bob, shows that carol's copy was left out.
        assertTrue(driver.waitFor(() -> files.msgList.size() == 1, WAIT));
        assertEquals(10, files.msgList.get(0).msg.msgType);
        assertEquals(BOB, files.msgList.get(0).msg.senderId);
    }
}
