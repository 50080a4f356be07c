/*
 * Tests the friend chat settings screen that the chat's title-bar button opens. setUp logs alice
 * in and has bob message her so that a recent session exists. It then opens the chat with bob,
 * clicks right_btn and waits until the screen lists its single member. Each test drives that
 * screen and checks either the stub server's stored state or the next intent the screen starts.
 * tearDown closes the driver, so every test begins again from AppDriver.fresh().
 */
package com.gardevo.activity.activity_chat_set_detail;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.ActivityChangeChatBG;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.create_group.ActivityCreateGroup;
import com.taldalia.sdk.session.RecentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.setdetail.TeamMemberAdapter;
import stub.ImServer;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings of alice's chat with bob, opened as the chat's title icon opens them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFriendSetTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
    AppDriver driver;
    ActivityFriendSet set;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        // bob's message creates the recent session between alice and bob, which the pin test reads
        // and the clear test expects to disappear.
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hi alice");
        driver.openChat(BOB, 1, WAIT);
        driver.click("right_btn");
        // follow returns the activity that the click started. String.valueOf puts the actual
        // activity into the failure message if a different screen opened.
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityFriendSet);
        set = (ActivityFriendSet) shown;
        // A one-to-one chat lists only bob. Waiting for exactly one item makes sure the adapter
        // has loaded before a test reads memberItems.get(0).
        assertTrue(driver.waitFor(() -> set.memberItems.size() == 1, WAIT));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Scans uid's recent sessions and returns the first one whose id matches and whose role is 1,
     * or null when none does; the clear test waits for that null.
     */
    static RecentSession session(int uid, int id) {
        for (RecentSession r : ImServer.get().recentSessions(uid)) {
            if (r.id == id && r.role == 1) return r;
        }
        return null;
    }

    /** Pinning marks the friend and the session on top; clearing removes the session. */
    @Test
    public void pinThenClearHistory() {
        assertEquals("Bob Reed", set.memberItems.get(0).nickName);
        // Pinning is checked in two stores: the friend record's topFlag must become the string
        // "1", and the session's update_operation must become 4.
        driver.click("user_set_top");
        assertTrue(driver.waitFor(() -> "1".equals(World.get().friendOf(ALICE, BOB).topFlag), WAIT));
        assertTrue(driver.waitFor(() -> session(ALICE, BOB).update_operation == 4, WAIT));

        driver.click("cleanChatHistory");
        // Clearing needs confirmation; the session is removed only after the dialog's positive
        // button is tapped.
        driver.tap(set.removeDialog.positiveButton);
        assertTrue(driver.waitFor(() -> session(ALICE, BOB) == null, WAIT));
    }

    /** The background row opens the background picker; the "+" tile starts creating a group. */
    @Test
    public void backgroundAndCreateGroupEntries() {
        driver.click("setBackground");
        Intent bg = driver.nextStarted(WAIT);
        assertEquals(ActivityChangeChatBG.class.getName(), bg.getComponent().getClassName());
        // The background picker receives bob's id as a string extra rather than an int.
        assertEquals(String.valueOf(BOB), bg.getStringExtra("id"));

        // The "+" tile is the adapter row right after the last member, so its position equals
        // memberItems.size(); with one member it is row 1.
        TeamMemberAdapter.MemberHolder plus = (TeamMemberAdapter.MemberHolder)
                set.memberList.getChildViewHolder(driver.row(set.memberList, set.memberItems.size()));
        // The tile is identified by its label, which comes from the invatial string resource.
        assertEquals(set.getString(R.string.invatial), plus.nameText.getText().toString());
        driver.tap(plus.avatar);
        Intent create = driver.nextStarted(WAIT);
        assertEquals(ActivityCreateGroup.class.getName(), create.getComponent().getClassName());
    }
}
