package com.gardevo.receiver;

import android.content.Intent;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.CardManager;
import app.util.PrefsUtils;
import stub.ImClient;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAppReceiverTest {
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

    /** A4: at device start a remembered account logs in in the background: token, my info, IM. */
    @Test
    public void a4_bootLogsInRememberedAccount() {
        PrefsUtils.saveBoolean("rem", true);
        PrefsUtils.saveString("PJIM_ACCOUNT", "dave");
        PrefsUtils.saveString("PJIM_PASSWORD", "dave123");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(driver.waitFor(() -> ImClient.get().loggedIn(), WAIT));
        assertEquals("dave", World.get().userByToken(PrefsUtils.getString("token")).account);
        assertEquals("10004", CardManager.getInstance().cardInfo.userId);
    }

    /** A4: without "remember password" nothing logs in. */
    @Test
    public void a4_bootWithoutRememberDoesNothing() {
        PrefsUtils.saveString("PJIM_ACCOUNT", "dave");
        PrefsUtils.saveString("PJIM_PASSWORD", "dave123");
        driver.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(driver.waitFor(() -> ImClient.get().loggedIn(), 1000));
        assertEquals("", PrefsUtils.getString("token"));
    }
}
