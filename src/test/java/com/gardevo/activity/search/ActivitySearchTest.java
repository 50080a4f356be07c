/*
 * Robolectric test of the contact search activity, opened directly after alice logs in. Typing
 * "Bob" must give one result, with his full name as title and his id as subtitle. Tapping that
 * row's layout opens the chat with bob, and after coming back an empty query clears the results.
 */
package com.gardevo.activity.search;

import android.app.Activity;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.search.SearchResultAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** alice searches her contacts as the contacts tab's search button opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {
    static final long WAIT = 8000;
    static final int BOB = 10002;
    AppDriver driver = AppDriver.fresh();

    @After
    public void tearDown() {
        driver.close();
    }

    /** Each edit searches; "Bob" finds bob alone, and his row opens the chat with him. */
    @Test
    public void typedNameFindsFriendAndOpensChat() {
        driver.loginFromStart("alice", "alice123", WAIT);
        ActivitySearch search = (ActivitySearch) driver.open(
                new android.content.Intent(driver.current, ActivitySearch.class));
        driver.type("search_editText", "Bob");
        assertTrue(driver.waitFor(() -> search.results.size() == 1, WAIT));
        // The subtitle holds the user id as text, so 10002 is compared as "10002".
        assertEquals(String.valueOf(BOB), search.results.get(0).subtitle);
        assertEquals("Bob Reed", search.results.get(0).title);

        // The returned row is unused. The call comes first so that row 0 is laid out for
        // findViewHolderForAdapterPosition, which returns null for rows not laid out.
        driver.row(search.userList, 0);
        SearchResultAdapter.FriendViewHolder row = (SearchResultAdapter.FriendViewHolder)
                search.userList.findViewHolderForAdapterPosition(0);
        driver.tap(row.itemLayout);
        Activity chat = driver.follow(WAIT, null);
        assertTrue(String.valueOf(chat), chat instanceof ActivityChatNew);
        assertEquals(BOB, ((ActivityChatNew) chat).chatId);

        // After going back from the chat, the same search screen must give no results for an empty
        // query.
        driver.click("back");
        driver.settle();
        driver.type("search_editText", "");
        assertTrue(search.results.isEmpty());
    }
}
