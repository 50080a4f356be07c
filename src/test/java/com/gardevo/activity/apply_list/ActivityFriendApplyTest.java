/*
 * Robolectric tests of the friend-request list. Setup seeds one request from dave to alice in
 * World, logs alice in, and opens the list. It waits for exactly that one row and checks the
 * sender id and the remark. Each test then taps accept or reject on row 0 and checks both World
 * and the row.
 */
package com.gardevo.activity.apply_list;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** dave asks alice to be her friend; alice answers on the "new friends" list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFriendApplyTest {
    static final long WAIT = 8000;
    /**
     * User ids in the seeded World; a list row keeps the sender's id in its count field.
     */
    static final int ALICE = 10001, DAVE = 10004;
    AppDriver driver;
    ActivityFriendApply list;
    World.Validate request;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        // The request is kept so rejectRefused can read its status after the answer.
        request = World.get().addValidate(1, DAVE, ALICE, 0, "hello alice");
        driver.loginFromStart("alice", "alice123", WAIT);
        list = (ActivityFriendApply) driver.open(new Intent(driver.current, ActivityFriendApply.class));
        assertTrue(driver.waitFor(() -> list.friendList.size() == 1, WAIT));
        assertEquals(DAVE, list.friendList.get(0).count);
        assertEquals("hello alice", list.friendList.get(0).remark);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Accepting makes dave alice's friend and marks the row answered. */
    @Test
    public void acceptFriendAppears() {
        driver.tap(driver.row(list.recyclerView, 0).findViewById(R.id.btn_sure));
        assertTrue(driver.waitFor(() -> World.get().areFriends(ALICE, DAVE), WAIT));
        // The row's sortIndex changes to 101 only after the reply arrives, so it is waited on and
        // not asserted at once.
        assertTrue(driver.waitFor(() -> list.friendList.get(0).sortIndex == 101, WAIT));
    }

    /** Rejecting leaves dave out and marks the request refused. */
    @Test
    public void rejectRefused() {
        driver.tap(driver.row(list.recyclerView, 0).findViewById(R.id.btn_cancel));
        // A refusal sets the stored status to "2" and adds no friendship.
        assertTrue(driver.waitFor(() -> "2".equals(request.status), WAIT));
        assertFalse(World.get().areFriends(ALICE, DAVE));
    }
}
