/*
 * Robolectric test of the about screen's update check. After alice logs in, the server's version
 * is raised to 9.9.9 (real version 9999). Tapping checkVersion must then show a dialog whose text
 * is the version name, a newline and the server's release notes.
 */
package com.gardevo.activity.set_pack;

import android.app.Dialog;
import android.content.Intent;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    static final long WAIT = 8000;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** "check for updates" on the about screen offers the newer version the server holds. */
    @Test
    public void checkReportsNewerServerVersion() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) != null);
        // Both the shown name and the numeric version are raised; the dialog text checked below
        // uses the shown name.
        World.get().version.version = "9.9.9";
        World.get().version.realVersion = 9999;
        driver.open(new Intent(driver.app, AboutActivity.class));
        driver.click("checkVersion");
        // The dialog comes only after the check has its answer, so it is awaited before it is
        // read.
        assertTrue(driver.waitFor(() -> driver.dialog() != null, WAIT));
        Dialog d = driver.dialog();
        // For example, with content "Bug fixes" the text searched for is "9.9.9\nBug fixes".
        assertNotNull(AppDriver.find(d.getWindow().getDecorView(), "9.9.9\n" + World.get().version.content));
    }
}
