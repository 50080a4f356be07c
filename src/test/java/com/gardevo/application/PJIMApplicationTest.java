/*
 * Exercises app-wide behaviour after a full login from the start screen. It covers the IM
 * connection flag following network state and reconnecting on screen-on, and message alerts by
 * vibration that skip friends muted through a keepuser_ preference. It also covers background
 * notifications under the same mute rule, and the return to login when the account logs in
 * elsewhere. Alerts are observed through Robolectric's vibrator and notification shadows, with
 * voice off so vibration alone is measured.
 */
package com.gardevo.application;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import app.businesscard.CardManager;
import app.util.AppLifecycleTracker;
import app.util.PrefsUtils;
import com.taldalia.sdk.ex_lib.PIMManager;

import stub.ImClient;
import stub.ImServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PJIMApplicationTest {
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

    /** Cmd 13 keeps the IM connection state; the screen coming on while disconnected reconnects. */
    @Test
    public void connectionStateFollowsCmd13AndScreenOnReconnects() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        assertTrue(driver.waitFor(() -> PJIMApplication.isImConnected, WAIT));
        // Reporting the network as lost through the SDK drops the connection, which must clear
        // isImConnected.
        PIMManager.getInstance().getClientService().NotifyNetworkStatus(false);
        assertTrue(driver.waitFor(() -> !PJIMApplication.isImConnected, WAIT));
        // The screen-on broadcast is what triggers the reconnect.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(driver.waitFor(() -> PJIMApplication.isImConnected, WAIT));
        assertTrue(ImClient.get().isOnline());
    }

    /** A new message in the foreground alerts; one from a friend muted in the chat settings does not. */
    @Test
    public void mutedFriendRaisesNoAlert() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        // Sound off as in the message-alert settings: the vibration alone shows the alert.
        PJIMApplication.voiceEnabled = false;
        Vibrator vibrator = (Vibrator) driver.app.getSystemService(Context.VIBRATOR_SERVICE);
        ShadowVibrator shadow = Shadows.shadowOf(vibrator);
        // User 10002 sends a one-to-one text to 10001, the logged-in user.
        ImServer.get().sendTextAs(10002, 10001, ImServer.ROLE_USER, "hello");
        assertTrue(driver.waitFor(shadow::isVibrating, WAIT));

        vibrator.cancel();
        // Moving the main looper's clock on two seconds separates this message from the last
        // alert, so a missing vibration below can be laid to the mute.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The mute list is a JSON array of user id strings, stored per logged-in uid; putting
        // 10002 in it mutes that friend.
        PrefsUtils.saveString("keepuser_" + CardManager.getInstance().cardInfo.uid, "[\"10002\"]");
        ImServer.get().sendTextAs(10002, 10001, ImServer.ROLE_USER, "again");
        // The negative check waits only one second; false means no vibration came within that
        // window.
        assertFalse(driver.waitFor(shadow::isVibrating, 1000));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // User 10003 is not on the list, so this message must vibrate.
        ImServer.get().sendTextAs(10003, 10001, ImServer.ROLE_USER, "hi");
        assertTrue(driver.waitFor(shadow::isVibrating, WAIT));
        // voiceEnabled is static, so it is restored to keep it from carrying into other tests.
        PJIMApplication.voiceEnabled = true;
    }

    /** In the background a muted friend's message raises no notification; another friend's does. */
    @Test
    public void mutedFriendRaisesNoNotificationInBackground() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        PrefsUtils.saveString("keepuser_" + CardManager.getInstance().cardInfo.uid, "[\"10002\"]");
        // Closing the driver finishes the screens, which is what puts the app in the background.
        driver.close();
        assertTrue(AppLifecycleTracker.getInstance().inBackground);
        NotificationManager nm = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ImServer.get().sendTextAs(10002, 10001, ImServer.ROLE_USER, "muted");
        assertFalse(driver.waitFor(() -> Shadows.shadowOf(nm).size() > 0, 1000));

        ImServer.get().sendTextAs(10003, 10001, ImServer.ROLE_USER, "not muted");
        // Exactly one notification shows that the muted message added none.
        assertTrue(driver.waitFor(() -> Shadows.shadowOf(nm).size() == 1, WAIT));
    }

    /** The same account logs in elsewhere (cmd 11): token cleared, a notice, back to login. */
    @Test
    public void loginElsewhereBringsBackToLogin() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        // The IM server reports a login elsewhere for 10001.
        ImServer.get().loginElsewhere(10001);
        Intent next = driver.nextStarted(WAIT);
        assertNotNull(next);
        assertEquals(ActivityYSYLogin.class.getName(), next.getComponent().getClassName());
        // The token is cleared to an empty string both in memory and in preferences.
        assertEquals("", CardManager.getInstance().token);
        assertEquals("", PrefsUtils.getString("token"));
        assertEquals(driver.app.getString(R.string.login_oterh_drive), ShadowToast.getTextOfLatestToast());
    }
}
