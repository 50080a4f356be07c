/*
 * Robolectric tests that start the app at the loading screen and check which screen it reaches
 * next. The outcome depends on the saved token, the stub server's version record, and the "check"
 * extra combined with remembered credentials. Each test seeds prefs and the stub World or
 * BizServer before launching, because the loading screen reads them when it starts. The driver
 * then follows the screens the app starts, bounded by WAIT.
 */
package com.gardevo.activity.activity_loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.CardManager;
import app.main.MenuRepository;
import app.ui.dialog.ThreeButtonDialog;
import app.util.PrefsUtils;
import app.util.FileUtils;
import stub.BizServer;
import stub.World;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {
    /**
     * Timeout handed to the driver's waits for a started screen or a shown dialog.
     */
    static final long WAIT = 8000;
    AppDriver driver;

    @Before
    public void setUp() {
        // A new driver for every test, so all seeding below happens after this and before launch.
        driver = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the driver is closed after every test.
        driver.close();
    }

    /** A fresh start (no saved token) goes from the loading screen to the login screen. */
    @Test
    public void freshStartReachesLogin() {
        // launch returns the first activity shown, and follow returns the one started after it.
        assertTrue(driver.launch() instanceof ActivityLoading);
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
    }

    /** A saved valid token is checked, my info and IM login follow, the menus load, then main. */
    @Test
    public void savedTokenReachesMain() {
        // The token comes from a real login on the stub world, so the server accepts it when the
        // loading screen checks it.
        PrefsUtils.saveString("token", World.get().login("alice", "alice123"));
        driver.launch();
        Activity shown = driver.follow(WAIT, null);
        // The message names the screen actually reached when the assertion fails.
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
        assertFalse(MenuRepository.getInstance().menuItems.isEmpty());
        // 10001 is the user id the stub world gives alice.
        assertEquals("10001", CardManager.getInstance().cardInfo.userId);
    }

    /** A saved token the server no longer knows goes to the login screen. */
    @Test
    public void expiredSavedTokenGoesToLogin() {
        String token = World.get().login("alice", "alice123");
        // Logging out makes the server forget the token while the saved pref still holds it.
        World.get().logout(token);
        PrefsUtils.saveString("token", token);
        driver.launch();
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
    }

    /** A newer version on the server shows the update dialog; "not now" goes on to login. */
    @Test
    public void newerVersionShowsUpdateDialog() {
        // The server's version record now reads 2, newer than the app, which brings up the dialog.
        World.get().version.realVersion = 2;
        World.get().version.version = "2.0.0";
        driver.launch();
        assertTrue(driver.waitFor(() -> driver.dialog() != null, WAIT));
        Dialog dialog = driver.dialog();
        assertTrue(dialog instanceof ThreeButtonDialog);
        assertEquals(driver.app.getString(R.string.newversion), ((ThreeButtonDialog) dialog).titleView.getText().toString());
        // Searches the dialog's view tree for the version followed by the note text the stub world
        // holds.
        assertNotNull(AppDriver.find(dialog.getWindow().getDecorView(), "2.0.0\nFirst release"));
        // While the dialog is up, no screen starts within 500.
        assertTrue(driver.nextStarted(500) == null);

        // Taps the button labelled with the "not now" string.
        driver.click(driver.app.getString(R.string.notNeet));
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
    }

    /** "update" downloads the new version's APK from the server and hands it to the installer. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        byte[] apk = new byte[5000];
        java.util.Arrays.fill(apk, (byte) 7);
        // The file sits under the stub server's files folder at the path the version record names,
        // so the download finds it.
        File served = new File(BizServer.get().files, "uploadfiles/app/gardevo-2.0.0.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        World.get().version.realVersion = 2;
        World.get().version.version = "2.0.0";
        World.get().version.path = "/uploadfiles/app/gardevo-2.0.0.apk";
        // The size matches the 5000 bytes written above.
        World.get().version.size = "5000";
        ActivityLoading loading = (ActivityLoading) driver.launch();
        assertTrue(driver.waitFor(() -> driver.dialog() != null, WAIT));
        driver.click(driver.app.getString(R.string.appVersion));
        Intent install = driver.nextStarted(WAIT);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved name is the version string plus "app_version.apk" in the download folder; a
        // length of 5000 shows the whole file arrived.
        File saved = new File(FileUtils.getDownloadDir(loading) + "2.0.0app_version.apk");
        assertEquals(5000, saved.length());
        // The progress layout stays visible with the bar full after the download.
        assertEquals(View.VISIBLE, loading.versionLayout.getVisibility());
        assertEquals(100, loading.progressBar.getProgress());
    }

    /** Started with "check" after a forced logout, a remembered account logs in again and reaches main. */
    @Test
    public void checkWithRememberedPasswordLogsInAgain() {
        // With "rem" true plus a stored account and password, the check path logs in by itself.
        PrefsUtils.saveBoolean("rem", true);
        PrefsUtils.saveString("PJIM_ACCOUNT", "bob");
        PrefsUtils.saveString("PJIM_PASSWORD", "bob123");
        // The "check" extra starts the loading screen the way it is started after a forced logout.
        driver.open(new Intent(driver.app, ActivityLoading.class).putExtra("check", true));
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
        assertEquals("10002", CardManager.getInstance().cardInfo.userId);
        // The new token from the second login is both held in memory and saved to prefs.
        assertEquals(CardManager.getInstance().token, PrefsUtils.getString("token"));
    }

    /** Started with "check" and no remembered password, the login screen comes. */
    @Test
    public void checkWithoutRememberGoesToLogin() {
        // "rem" is not set, so the stored account and password alone do not log in.
        PrefsUtils.saveString("PJIM_ACCOUNT", "bob");
        PrefsUtils.saveString("PJIM_PASSWORD", "bob123");
        driver.open(new Intent(driver.app, ActivityLoading.class).putExtra("check", true));
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
    }
}
