/*
 * Robolectric test of the recent-conversation search. bob and carol each send alice a text, so the
 * recent tab holds two sessions, and the tab's search button then opens the search activity.
 * Typing filters these two: an empty query leaves the contact list empty and shows the empty view,
 * "Bob" leaves one row, and tapping it opens the chat with bob.
 */
package com.gardevo.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.recent.RecentMsgFragment;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** alice searches her recent conversations from the search button of the recent tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchMsgTest {
    static final long WAIT = 8000;
    /**
     * User ids on the IM server; ALICE is the logged-in account and the other two send to her.
     */
    static final int ALICE = 10001, BOB = 10002, CAROL = 10003;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        Activity shown = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** An empty name shows none; a name finds that conversation and not the others, and opens it. */
    @Test
    public void nameFindsRecentConversationAndOpensIt() {
        ActivityMain main = (ActivityMain) driver.current;
        assertTrue(driver.waitFor(() -> main.itemDatas.size() > 0, WAIT));
        RecentMsgFragment recent = (RecentMsgFragment) main.itemDatas.get(0).fragment;
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hi from bob");
        ImServer.get().sendTextAs(CAROL, ALICE, ImServer.ROLE_USER, "hi from carol");
        // Waiting for both sessions ensures the search screen starts with two conversations to
        // search.
        assertTrue(driver.waitFor(() -> recent.sessions.size() == 2, WAIT));

        // past the start overlay by its skip word, then the Messages tab's search button
        driver.click("jump_loading");
        driver.tap(recent.searchButton);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivitySearchMsg);
        ActivitySearchMsg search = (ActivitySearchMsg) shown;
        // searchItems holds every recent conversation that a query is matched against, while
        // contacts holds only the matches shown.
        assertTrue(driver.waitFor(() -> search.searchItems.size() == 2, WAIT));

        // An empty query matches nothing rather than everything, which is why the empty view
        // shows.
        driver.type("search_editText", "");
        assertEquals(0, search.contacts.size());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        driver.type("search_editText", "Bob");
        assertEquals(1, search.contacts.size());
        assertEquals(View.VISIBLE, search.recyclerView.getVisibility());
        assertEquals("Bob", ((TextView) driver.row(search.recyclerView, 0).findViewById(R.id.name)).getText().toString());
        driver.tapRow(search.recyclerView, 0);
        Activity chat = driver.follow(WAIT, null);
        assertTrue(String.valueOf(chat), chat instanceof ActivityChatNew);
        // The chat intent carries the peer's id under "id" and 1 under "type".
        assertEquals(BOB, chat.getIntent().getIntExtra("id", 0));
        assertEquals(1, chat.getIntent().getIntExtra("type", 0));
    }
}
