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

import app.util.PrefsUtils;
import stub.ImClient;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetTest {
    static final long WAIT = 3000;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** I3: message alerts from the settings: the sound box turns the alert sound off for this run and the next start. */
    @Test
    public void i3_soundBoxTurnsAlertSoundOff() {
        Activity set = driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("layout_set_notifi_msg");
        Intent next = driver.nextStarted(WAIT);
        assertEquals(ActivityReceiveMsgNoti.class.getName(), next.getComponent().getClassName());
        driver.open(next);
        CheckBox voice = (CheckBox) driver.view("cb_voice");
        assertTrue(voice.isChecked());
        driver.click("cb_voice");
        assertFalse(PJIMApplication.voiceEnabled);
        assertFalse(PrefsUtils.getBoolean("voice_msg", true));
        assertTrue(PJIMApplication.vibrateEnabled);
        driver.click("cb_voice");
        assertTrue(PJIMApplication.voiceEnabled);
    }

    /** B7: log out from the settings: the server drops the token, IM logs out, the login screen comes. */
    @Test
    public void b7_logoutReturnsToLoginWithTokenDropped() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        String token = PrefsUtils.getString("token");
        driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("loginOut");
        driver.click(driver.app.getString(R.string.btnloginout));
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityYSYLogin);
        assertNull(World.get().userByToken(token));
        assertFalse(ImClient.get().loggedIn());
    }
}
