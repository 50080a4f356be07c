/*
 * Checks that turning off the general settings' version-check box is kept and obeyed. The driver
 * opens the screen and clicks the box off. It then closes the screen and reopens it to read the
 * box back. Finally it raises the server's version and launches the app from the start. The
 * loading screen must pass straight to login with no dialog shown, so start-up must read the
 * stored off state.
 */
package com.gardevo.activity.set_pack;

import android.content.Intent;
import android.widget.CheckBox;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.activity.activity_login.ActivityYSYLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** General settings' "check for new versions" box. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetComTest {
    /**
     * Upper bound, in milliseconds, for waiting on screen changes.
     */
    static final long WAIT = 8000;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** Turned off, the box stays off when the screen opens again, and the next start asks for no version. */
    @Test
    public void versionCheckOffIsKeptAndFollowedAtStart() {
        driver = AppDriver.fresh();
        driver.open(new Intent(driver.app, ActivitySetCom.class));
        assertTrue(((CheckBox) driver.view("checkNewVersion")).isChecked());
        driver.click("checkNewVersion");
        // Closing between the two opens means the second open builds a fresh screen, so the box
        // state must come from storage rather than from the old view.
        driver.close();

        driver.open(new Intent(driver.app, ActivitySetCom.class));
        assertFalse(((CheckBox) driver.view("checkNewVersion")).isChecked());
        driver.close();

        // The server now reports version 2.0.0 (realVersion 2), so a start that still checked
        // would have a newer version to report; the null dialog at the end shows that no prompt
        // was raised.
        World.get().version.realVersion = 2;
        World.get().version.version = "2.0.0";
        assertTrue(driver.launch() instanceof ActivityLoading);
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
        assertNull(driver.dialog());
    }
}
