/*
 * Tests the app's broadcast receivers by sending them the system broadcasts they listen for. Boot
 * completed is sent both with and without a remembered account. Screen-on and connectivity changes
 * are sent after the IM connection has been dropped. A message notification is tapped while the
 * app is in the background. Results are read from the IM client, the preferences, the card manager
 * and Robolectric's notification shadow.
 */
package com.gardevo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.application.PJIMApplication;
import com.taldalia.sdk.ex_lib.PIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.businesscard.CardManager;
import app.util.AppLifecycleTracker;
import app.util.PrefsUtils;
import stub.ImClient;
import stub.ImServer;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAppReceiverTest {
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

    /** At device start a remembered account logs in in the background: token, my info, IM. */
    @Test
    public void bootLogsInRememberedAccount() {
        // A boot login needs the rem flag as well as the stored account and password, so all three
        // are set.
        PrefsUtils.saveBoolean("rem", true);
        PrefsUtils.saveString("PJIM_ACCOUNT", "dave");
        PrefsUtils.saveString("PJIM_PASSWORD", "dave123");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(driver.waitFor(() -> ImClient.get().loggedIn(), WAIT));
        // The stored token must belong to the remembered account.
        assertEquals("dave", World.get().userByToken(PrefsUtils.getString("token")).account);
        // 10004 is the user id the fixture gives that account.
        assertEquals("10004", CardManager.getInstance().cardInfo.userId);
    }

    /** Without "remember password" nothing logs in. */
    @Test
    public void bootWithoutRememberDoesNothing() {
        // Same credentials as above, but without the rem flag.
        PrefsUtils.saveString("PJIM_ACCOUNT", "dave");
        PrefsUtils.saveString("PJIM_PASSWORD", "dave123");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The test waits one second; false means no login began in that window.
        assertFalse(driver.waitFor(() -> ImClient.get().loggedIn(), 1000));
        // The token stays at the empty default.
        assertEquals("", PrefsUtils.getString("token"));
    }

    /** With the IM connection down, the screen coming on (ScreenStatusReceiver) brings it back. */
    @Test
    public void screenOnReconnectsIm() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        // The connection is cut through the SDK first, so a reconnect can be seen.
        PIMManager.getInstance().getClientService().NotifyNetworkStatus(false);
        assertTrue(driver.waitFor(() -> !PJIMApplication.isImConnected, WAIT));
        driver.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Both the app's flag and the client's online state must recover.
        assertTrue(driver.waitFor(() -> PJIMApplication.isImConnected && ImClient.get().isOnline(), WAIT));
    }

    /** With the IM connection down, the network coming back (NetBroadcastReceiver) brings it back. */
    @Test
    public void networkBackReconnectsIm() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        PIMManager.getInstance().getClientService().NotifyNetworkStatus(false);
        assertTrue(driver.waitFor(() -> !PJIMApplication.isImConnected, WAIT));
        // A connected Wi-Fi NetworkInfo, attached as the extra of the connectivity broadcast,
        // tells the receiver the network is back.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        assertTrue(driver.waitFor(() -> PJIMApplication.isImConnected && ImClient.get().isOnline(), WAIT));
    }

    /** A message in the background becomes a notification; its tap (ToMainActivityBroadcastReceiver) clears it and opens the main screen. */
    @Test
    public void notificationTapOpensMain() throws Exception {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        driver.close();
        // The background flag is set directly, so the message takes the notification path.
        AppLifecycleTracker.getInstance().inBackground = true;
        ImServer.get().sendTextAs(10002, 10001, ImServer.ROLE_USER, "are you there?");
        NotificationManager nm = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(driver.waitFor(() -> Shadows.shadowOf(nm).size() == 1, WAIT));
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // Sending the content intent stands for the tap; the receiver it targets clears
        // notifications and starts the main screen.
        shown.contentIntent.send();
        Intent next = driver.nextStarted(WAIT);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // No notifications left means the tap cleared this one.
        assertEquals(0, Shadows.shadowOf(nm).size());
    }
}
