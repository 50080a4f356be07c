package com.gardevo.activity.activity_login;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.businesscard.CardManager;
import app.util.PrefsUtils;
import stub.ImClient;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityYSYLoginTest {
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

    /** A seeded user logs in from the login screen and reaches the main screen. */
    @Test
    public void seededUserLogsInAndReachesMain() {
        Activity shown = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
        String token = PrefsUtils.getString("token");
        assertEquals("alice", World.get().userByToken(token).account);
        assertEquals("10001", CardManager.getInstance().cardInfo.userId);
        assertTrue(ImClient.get().loggedIn());
        assertEquals("alice", PrefsUtils.getString("PJIM_ACCOUNT"));
    }

    /** A wrong password shows the server's message and stays on the login screen. */
    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        Activity login = driver.loginFromStart("alice", "nope", WAIT);
        assertTrue(login instanceof ActivityYSYLogin);
        assertFalse(login.isFinishing());
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtils.getString("token"));
    }

    /**
     * A password typed with an empty account disables the button, so a tap does nothing; an
     * account cleared after both were filled disables it again.
     */
    @Test
    public void emptyFieldsAreRefused() {
        driver.launch();
        ActivityYSYLogin login = (ActivityYSYLogin) driver.follow(WAIT, null);
        driver.type("account", "");
        driver.type("password", "alice123");
        assertFalse(login.loginButton.isEnabled());
        driver.click("login");
        assertNull(ShadowToast.getLatestToast());

        driver.type("account", "alice");
        driver.type("password", "alice123");
        assertTrue(login.loginButton.isEnabled());
        driver.type("account", "");
        assertFalse(login.loginButton.isEnabled());
        driver.click("login");
        assertNull(ShadowToast.getLatestToast());
        assertNull(driver.nextStarted(500));
        assertEquals("", PrefsUtils.getString("token"));
    }

    /** With "remember" ticked, the next login screen comes with account and password filled in. */
    @Test
    public void rememberedPasswordRefillsTheFields() {
        driver.launch();
        ActivityYSYLogin login = (ActivityYSYLogin) driver.follow(WAIT, null);
        driver.click("save_account");
        driver.type("account", "carol");
        driver.type("password", "carol123");
        driver.click("login");
        assertTrue(driver.follow(WAIT, null) instanceof ActivityMain);

        ActivityYSYLogin again = (ActivityYSYLogin) driver.open(new Intent(driver.app, ActivityYSYLogin.class));
        assertEquals("carol", again.accountInput.getText().toString());
        assertEquals("carol123", again.passwordInput.getText().toString());
        assertTrue(again.saveAccountBox.isChecked());
    }

    /** Ten quick taps on the hidden icon switch to the test servers (a pref for the next start) and close the screen. */
    @Test
    public void tenTapsSwitchToTestServers() {
        driver.launch();
        ActivityYSYLogin login = (ActivityYSYLogin) driver.follow(WAIT, null);
        for (int i = 0; i < 9; i++) driver.click("changeToDebug");
        assertFalse(login.isFinishing());
        driver.click("changeToDebug");
        assertTrue(PrefsUtils.getBoolean("isDebug"));
        assertTrue(login.isFinishing());
    }

    /** Without "remember", only the account is filled in next time. */
    @Test
    public void withoutRememberOnlyTheAccountRefills() {
        assertTrue(driver.loginFromStart("carol", "carol123", WAIT) instanceof ActivityMain);
        ActivityYSYLogin again = (ActivityYSYLogin) driver.open(new Intent(driver.app, ActivityYSYLogin.class));
        assertEquals("carol", again.accountInput.getText().toString());
        assertEquals("", again.passwordInput.getText().toString());
    }
}
