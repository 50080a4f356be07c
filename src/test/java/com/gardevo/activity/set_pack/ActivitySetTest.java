/*
 * Drives the settings home screen through a driver that opens activities, clicks views by id name
 * or by text, and follows the screens they start. It covers the message-alert sound box, whose
 * state is held in PJIMApplication and PrefsUtils, and the privacy box, which is synced to the
 * server's user record. It also covers reaching general settings and three logout paths: a normal
 * logout, a logout with an HMS push token on an EMUI device, and a logout the server refuses
 * because the token was already dropped. Each test starts from AppDriver.fresh() and ends with
 * driver.close().
 */
package com.gardevo.activity.set_pack;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.ActivityReceiveMsgNoti;
import com.gardevo.application.PJIMApplication;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import d.u.AppUtils;
import stub.ImServer;
import stub.ImClient;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetTest {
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

    /** Message alerts from the settings: the sound box turns the alert sound off for this run and the next start. */
    @Test
    public void soundBoxTurnsAlertSoundOff() {
        Activity set = driver.open(new Intent(driver.app, ActivitySet.class));
        // The row click starts the message-alert screen; nextStarted only returns its intent, so
        // the test opens that intent itself.
        driver.click("layout_set_notifi_msg");
        Intent next = driver.nextStarted(WAIT);
        assertEquals(ActivityReceiveMsgNoti.class.getName(), next.getComponent().getClassName());
        driver.open(next);
        CheckBox voice = (CheckBox) driver.view("cb_voice");
        assertTrue(voice.isChecked());
        driver.click("cb_voice");
        assertFalse(PJIMApplication.voiceEnabled);
        // The sound setting is stored under voice_msg, and the default passed here is true, so
        // reading false proves the click wrote it rather than it being absent.
        assertFalse(PrefsUtils.getBoolean("voice_msg", true));
        // Vibration is a separate flag; turning sound off must leave it on.
        assertTrue(PJIMApplication.vibrateEnabled);
        driver.click("cb_voice");
        assertTrue(PJIMApplication.voiceEnabled);
    }

    /** The privacy box lets others view my info or not, on the server and when the screen is opened again. */
    @Test
    public void privacyBoxSetsServerAndStays() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        World.User alice = World.get().userByToken(PrefsUtils.getString("token"));
        driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("layout_set_private");
        assertTrue(driver.follow(WAIT, null) instanceof ActivitySetPrivate);
        // The starting state is read rather than assumed, so the test holds for either value. A
        // checked box matches isValidate "1" on the server, so a box that was checked must lead to
        // "0" after the click.
        boolean was = ((CheckBox) driver.view("openCheckInfo")).isChecked();
        driver.click("openCheckInfo");
        assertTrue(driver.waitFor(() -> alice.isValidate.equals(was ? "0" : "1"), WAIT));
        // Closing and reopening forces the box to load again, so its flipped value must have been
        // kept.
        driver.close();
        driver.open(new Intent(driver.app, ActivitySetPrivate.class));
        assertEquals(!was, ((CheckBox) driver.view("openCheckInfo")).isChecked());
    }

    /** General settings open from the settings home with their "check new version" box. */
    @Test
    public void generalSettingsOpenFromHome() {
        driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("layout_set_com");
        assertTrue(driver.follow(WAIT, null) instanceof ActivitySetCom);
        assertTrue(driver.view("checkNewVersion") instanceof CheckBox);
    }

    /**
     * On an EMUI device the main screen registers the HMS token with IM; logging out deletes the token
     * and unregisters it from IM.
     */
    @Test
    public void hmsTokenRegisteredAtStartAndDroppedAtLogout() throws Exception {
        // The EMUI property steers the app onto the HMS push path; romName is nulled so the ROM
        // name is read again from the overridden property.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        AppUtils.romName = null;
        try {
            assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
            String token = HmsInstanceId.getInstance(driver.app).getToken(null, "HCM");
            // Registration happens after the main screen appears, so the test waits until the IM
            // server holds "2:" followed by the HMS token for user 10001.
            assertTrue(driver.waitFor(() -> ("2:" + token).equals(ImServer.get().pushReg(10001)), WAIT));
            driver.open(new Intent(driver.app, ActivitySet.class));
            driver.click("loginOut");
            // The first click opens the confirmation; the second clicks its button by its label
            // text.
            driver.click(driver.app.getString(R.string.btnloginout));
            assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
            // Logout deletes the HMS token, so asking for one again yields a different value.
            assertNotEquals(token, HmsInstanceId.getInstance(driver.app).getToken(null, "HCM"));
            assertTrue(driver.waitFor(() -> ImServer.get().pushReg(10001) == null, WAIT));
        } finally {
            // These resets run in finally, so later tests in the same process see neither the EMUI
            // property nor a ROM name worked out from it.
            ShadowSystemProperties.override("ro.build.version.emui", null);
            AppUtils.romName = null;
        }
    }

    /** Log out from the settings: the server drops the token, IM logs out, the login screen comes. */
    @Test
    public void logoutReturnsToLoginWithTokenDropped() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        String token = PrefsUtils.getString("token");
        driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("loginOut");
        driver.click(driver.app.getString(R.string.btnloginout));
        Activity shown = driver.follow(WAIT, null);
        // The shown activity is passed as the failure message, so a wrong screen is named when the
        // check fails.
        assertTrue(String.valueOf(shown), shown instanceof ActivityYSYLogin);
        assertNull(World.get().userByToken(token));
        assertFalse(ImClient.get().loggedIn());
    }

    /** A logout the server refuses (the login expired elsewhere): the progress closes, the message shows, the screen stays. */
    @Test
    public void refusedLogoutClosesTheProgress() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        // Dropping the token on the server first makes the logout request come back as an expired
        // login.
        World.get().logout(PrefsUtils.getString("token"));
        Activity set = driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("loginOut");
        driver.click(driver.app.getString(R.string.btnloginout));
        assertTrue(driver.waitFor(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // No dialog left means the progress dialog was closed on the failure path as well.
        assertNull(driver.dialog());
        assertFalse(set.isFinishing());
    }
}
