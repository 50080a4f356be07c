/*
 * Robolectric test of the app lock. After a real login it marks the device as secure in the
 * keyguard shadow and turns on the per-user lock preference, then asks the lock activity to
 * launch. It answers the lock's credential request with a cancel and checks three things: the lock
 * does not report success, home is started instead, and a later launch request opens the lock
 * again.
 */
package com.gardevo.activity.fingerprintlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.businesscard.CardManager;
import app.util.FingerprintLockHelper;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiityFigerPrintLockTest {
    /**
     * Time limit in milliseconds, passed to each driver wait in this class.
     */
    static final long WAIT = 8000;
    AppDriver driver;

    @Before
    public void setUp() {
        // Each test gets its own driver from AppDriver.fresh(), and tearDown closes it again.
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * With the lock on and no fingerprint sensor (the stand-in default), the lock falls back to the screen-lock password;
     * a wrong password does not unlock the app (home shows instead) and the next return locks again.
     */
    @Test
    public void wrongPasswordKeepsAppLocked() {
        driver.loginFromStart("alice", "alice123", WAIT);
        // Both the keyguard-secure and device-secure flags are set, so the lock can fall back to
        // the screen-lock credential whose request the test answers below.
        Shadows.shadowOf((KeyguardManager) driver.app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Shadows.shadowOf((KeyguardManager) driver.app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        // The lock preference key is "safe" followed by the logged-in user's id, so it can only be
        // written after login, once cardInfo holds that id.
        PrefsUtils.saveBoolean("safe" + CardManager.getInstance().cardInfo.userId, true);
        ActiityFigerPrintLock.launchIfLocked(driver.app);
        Intent lockIntent = driver.nextStarted(WAIT);
        assertEquals(ActiityFigerPrintLock.class.getName(), lockIntent.getComponent().getClassName());
        ActiityFigerPrintLock lock = (ActiityFigerPrintLock) driver.open(lockIntent);
        ShadowActivity shadow = Shadows.shadowOf(lock);
        // The credential screen is started for a result, so it is taken from the shadow's
        // for-result queue rather than from nextStarted.
        ShadowActivity.IntentForResult credential = shadow.getNextStartedActivityForResult();
        assertNotNull(credential);
        // A cancelled result plays the wrong password, and driver.idle() then lets the lock handle
        // it before its result code is read.
        shadow.receiveResult(credential.intent, Activity.RESULT_CANCELED, null);
        driver.idle();
        assertNotEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent home = driver.nextStarted(WAIT);
        assertTrue(String.valueOf(home), home.hasCategory(Intent.CATEGORY_HOME));
        driver.settle();
        // settle runs the pending home start first, so the second launchIfLocked is judged alone;
        // it opening the lock again shows the failed attempt left the lock flag set.
        ActiityFigerPrintLock.launchIfLocked(driver.app);
        Intent again = driver.nextStarted(WAIT);
        assertEquals(ActiityFigerPrintLock.class.getName(), again.getComponent().getClassName());
    }
}
