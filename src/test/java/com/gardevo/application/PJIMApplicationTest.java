package com.gardevo.application;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.businesscard.CardManager;
import app.util.PrefsUtils;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PJIMApplicationTest {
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

    /** A7: the same account logs in elsewhere (cmd 11): token cleared, a notice, back to login. */
    @Test
    public void a7_loginElsewhereBringsBackToLogin() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        ImServer.get().loginElsewhere(10001);
        Intent next = driver.nextStarted(WAIT);
        assertNotNull(next);
        assertEquals(ActivityYSYLogin.class.getName(), next.getComponent().getClassName());
        assertEquals("", CardManager.getInstance().token);
        assertEquals("", PrefsUtils.getString("token"));
        assertEquals(driver.app.getString(R.string.login_oterh_drive), ShadowToast.getTextOfLatestToast());
    }
}
