/*
 * Robolectric tests of the group join-request list. Setup turns approval on for group 20001 in
 * World and logs dave in directly against World. It posts his join request with AppDriver.post,
 * which must return 0, and then logs alice in to the main screen. openList opens the list and
 * waits for that one request; the tests accept or refuse it and check membership in World.
 */
package com.gardevo.activity.apply_list;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Group verification: dave asks to join alice's group
 * "Mobile release" (20001), alice answers on the list that the contacts row "group verification"
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTeamApplyTest {
    static final long WAIT = 8000;
    static final int DAVE = 10004, GROUP = 20001;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() throws Exception {
        driver = AppDriver.fresh();
        World.get().groupById(GROUP).isValidate = "1";
        String daveToken = World.get().login("dave", "dave123");
        // The post is made with dave's token; the form body carries the group id, dave's id and
        // the remark with "+" for each space, which openList later reads back as "let me in".
        assertEquals(0, AppDriver.post(daveToken, "S20190528006", "groupId=" + GROUP + "&reqUserId=" + DAVE + "&remark=let+me+in"));
        main = driver.loginToMain("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Shared by both tests; it waits for exactly one request, so an extra pending request would
     * stall it until the wait runs out.
     */
    ActivityTeamApply openList() {
        ActivityTeamApply list = (ActivityTeamApply) driver.open(new Intent(main, ActivityTeamApply.class));
        assertTrue(driver.waitFor(() -> list.friendList.size() == 1, WAIT));
        assertEquals("let me in", list.friendList.get(0).remark);
        return list;
    }

    /** Accepting dave's request makes him a member, and the group's settings list him. */
    @Test
    public void joinRequestAcceptedMemberAppears() {
        ActivityTeamApply list = openList();
        driver.tap(driver.row(list.recyclerView, 0).findViewById(R.id.btn_sure));
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, DAVE) != null, WAIT));
        // the row is marked once the answer has come back
        assertTrue(driver.waitFor(() -> list.friendList.get(0).sortIndex == 101, WAIT));

        // The group's settings are opened from the list activity, and follow returns that started
        // screen.
        ActivityAttributeCardGroup.start(list, GROUP);
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) driver.follow(WAIT, null);
        // Four members are expected: the three the group already had plus dave, who the refusal
        // test shows is not a member beforehand.
        assertTrue(driver.waitFor(() -> group.memberItems.size() == 4, WAIT));
        boolean listed = false;
        // A member's userId is a String, so dave's int id is converted before the comparison.
        for (app.group.GroupMember m : group.memberItems) listed |= String.valueOf(DAVE).equals(m.userId);
        assertTrue(listed);
    }

    /** Refusing dave's request leaves him out and marks the request answered. */
    @Test
    public void joinRequestRefused() {
        ActivityTeamApply list = openList();
        driver.tap(driver.row(list.recyclerView, 0).findViewById(R.id.btn_cancel));
        // The request is not kept in a field, so the newest entry in validates is taken as dave's.
        World.Validate v = World.get().validates.get(World.get().validates.size() - 1);
        assertTrue(driver.waitFor(() -> "2".equals(v.status), WAIT));
        assertNull(World.get().memberOf(GROUP, DAVE));
    }
}
