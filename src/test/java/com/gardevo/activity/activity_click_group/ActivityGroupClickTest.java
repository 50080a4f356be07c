/*
 * Tests sharing plain text from another app into a group that is picked from a category. An
 * ACTION_SEND intent is aimed straight at ActivityShare, and the category row whose id is "1" is
 * tapped. The group list that this tap requests for a result is then opened by hand. The test
 * waits for the single group 20001, taps it, confirms, and polls the stub server's group history
 * until alice's message appears.
 */
package com.gardevo.activity.activity_click_group;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_share.ActivityShare;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Text shared from another app goes to a group chosen from a category's group list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGroupClickTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Reads up to 100 entries of the group history as alice, using the tribe role. It matches
     * alice's message with contains rather than equals, so extra text around the shared words
     * still counts.
     */
    static boolean arrived() {
        for (MsgInfo m : ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100)) {
            if (m.senderId == ALICE && m.content.contains("minutes of the meeting")) return true;
        }
        return false;
    }

    @Test
    public void shareToAGroupOfACategory() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/html");
        send.putExtra(Intent.EXTRA_TEXT, "minutes of the meeting");
        // setClassName targets the share activity directly, so no intent resolution or chooser is
        // involved.
        send.setClassName(driver.app, ActivityShare.class.getName());
        ActivityShare share = (ActivityShare) driver.open(send);
        // the rows after the first are the group categories
        int[] work = {-1};
        // The lambda can capture only effectively final locals, so the found index is written into
        // a one-element array. The scan starts at 1 to skip the first row and keeps the last
        // match; waitFor polls until a match is found.
        assertTrue(driver.waitFor(() -> {
            for (int i = 1; i < share.shareList.size(); i++) {
                if ("1".equals(String.valueOf(share.shareList.get(i).getId()))) work[0] = i;
            }
            return work[0] > 0;
        }, WAIT));
        driver.tapRow(share.recyclerView, work[0]);
        // Robolectric records an activity started for a result instead of launching it, so the
        // test opens the recorded intent itself.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(share).getNextStartedActivityForResult();
        Activity shown = driver.open(asked.intent);
        assertTrue(String.valueOf(shown), shown instanceof ActivityGroupClick);
        ActivityGroupClick groups = (ActivityGroupClick) shown;
        assertTrue(driver.waitFor(() -> groups.groups.size() == 1, WAIT));
        // The group entry keeps the group id as a string in its userId field.
        assertEquals(String.valueOf(GROUP), groups.groups.get(0).userId);
        driver.tapRow(groups.recyclerView, 0);
        // idle lets the confirm dialog appear before its button is tapped.
        driver.idle();
        driver.tap(groups.confirmDialog.positiveButton);
        assertTrue(driver.waitFor(ActivityGroupClickTest::arrived, WAIT));
    }
}
