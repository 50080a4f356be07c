/*
 * Tests that bob can set his own nickname in group 20001 from the group's settings card.
 * Permissions are granted on the application shadow, then bob logs in and the card is started from
 * the current activity. The test waits for the group info and three members, taps the my-name row,
 * types into the dialog and confirms. It then checks that the stub world's member record, the
 * row's text and the in-memory member list all hold the new name.
 */
package com.gardevo.activity.activity_chat_set_detail;

import android.Manifest;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.World;

import static org.junit.Assert.assertTrue;

/** bob sets his nickname in "Mobile release" (20001) from the group's settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupNicknameTest {
    static final long WAIT = 8000;
    static final int BOB = 10002, GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        // The driver is assigned inside the test body, so a failure before that assignment leaves
        // it null.
        if (driver != null) driver.close();
    }

    @Test
    public void setMyNicknameInTheGroup() {
        driver = AppDriver.fresh();
        // The grants go in before login, so they are in place before any screen starts.
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        driver.loginFromStart("bob", "bob123", WAIT);
        ActivityAttributeCardGroup.start(driver.current, GROUP);
        ActivityAttributeCardGroup group = (ActivityAttributeCardGroup) driver.follow(WAIT, null);
        // Both conditions must hold together: the group info has arrived and exactly three members
        // are listed.
        assertTrue(driver.waitFor(() -> group.groupInfo != null && group.memberItems.size() == 3, WAIT));

        driver.tap(group.myNameLayout);
        // idle runs pending main-looper work, so the dialog opened by the tap is showing before
        // the assertion.
        driver.idle();
        assertTrue(group.removeDialog.isShowing());
        group.nameEdit.setText("Bobby");
        driver.tap(group.removeDialog.positiveButton);
        // The checks run in order: the server-side member record first, then the on-screen name,
        // then the in-memory list.
        assertTrue(driver.waitFor(() -> "Bobby".equals(World.get().memberOf(GROUP, BOB).nickName), WAIT));
        assertTrue(driver.waitFor(() -> "Bobby".equals(group.myNameText.getText().toString()), WAIT));
        boolean shown2 = false;
        // |= accumulates over every member, so any member whose nickname is "Bobby" makes the
        // result true.
        for (app.group.GroupMember m : group.memberItems) shown2 |= "Bobby".equals(m.nickName);
        assertTrue(shown2);
    }
}
