/*
 * Exercises the foreground token check. Each test stores a token in CardManager and opens the
 * login screen. When the world has logged that token out, the app starts ActivityLoading with a
 * check extra, and following that leads back to ActivityYSYLogin. With a live token nothing is
 * started within the wait. setUp gives each test a fresh driver, and tearDown closes its
 * activities.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.activity.activity_login.ActivityYSYLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.CardManager;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {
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

    /** The app comes to the foreground with a token the server has expired: back through loading to login. */
    @Test
    public void expiredTokenAtForegroundForcesRelogin() {
        String token = World.get().login("alice", "alice123");
        CardManager.getInstance().token = token;
        // Logging out on the world side expires the token while the app still holds it.
        World.get().logout(token);
        driver.open(new Intent(driver.app, ActivityYSYLogin.class));
        Intent forced = driver.nextStarted(WAIT);
        assertNotNull(forced);
        assertEquals(ActivityLoading.class.getName(), forced.getComponent().getClassName());
        assertTrue(forced.hasExtra("check"));
        // The started intent is only recorded, so the driver opens it itself and then follows what
        // loading starts.
        driver.open(forced);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(shown instanceof ActivityYSYLogin);
    }

    /** A token the server still knows passes the foreground check; nothing is started. */
    @Test
    public void validTokenAtForegroundStays() {
        CardManager.getInstance().token = World.get().login("alice", "alice123");
        driver.open(new Intent(driver.app, ActivityYSYLogin.class));
        assertNull(driver.nextStarted(WAIT));
    }
}
