/*
 * Robolectric tests of the account-and-security screen. Two tests open the change-password web
 * page through layout_pwd and feed a result back with receiveResult. When the server no longer
 * knows the token, the screen starts the loading activity with a "check" extra and finishes, and
 * that path ends at login. When the token is still valid, nothing more starts. A third test edits
 * the nickname in a dialog and checks the label and the server's record.
 */
package com.gardevo.activity.set_pack;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.util.PrefsUtils;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiityAccountSafeTest {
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

    /** Back from the change-password page, a token the server dropped forces the re-login. */
    @Test
    public void afterPasswordPageDroppedTokenForcesRelogin() {
        // Logging in through the start flow saves the token in preferences, the value the server
        // is later asked about.
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        Activity safe = driver.open(new Intent(driver.app, ActiityAccountSafe.class));
        driver.click("layout_pwd");
        Intent page = driver.nextStarted(WAIT);
        assertNotNull(page);
        assertEquals(ActivityWebTitle.class.getName(), page.getComponent().getClassName());

        // The server drops the saved token while the web page is open, which is what the return
        // from it must notice.
        World.get().logout(PrefsUtils.getString("token"));
        // The result is delivered by hand, as if the web page had closed with RESULT_OK.
        Shadows.shadowOf(safe).receiveResult(page, Activity.RESULT_OK, null);
        Intent forced = driver.nextStarted(WAIT);
        assertNotNull(forced);
        assertEquals(ActivityLoading.class.getName(), forced.getComponent().getClassName());
        // The forced start must carry the "check" extra, and opening it must end on the login
        // screen.
        assertTrue(forced.hasExtra("check"));
        assertTrue(safe.isFinishing());
        driver.open(forced);
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
    }

    /** The name dialog shows my name, and the name entered is saved on the server and shown. */
    @Test
    public void nameDialogSavesAndShowsName() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        // The server-side record of the logged-in user, found by the saved token; its name is
        // compared before and after the edit.
        World.User alice = World.get().userByToken(PrefsUtils.getString("token"));
        ActiityAccountSafe safe = (ActiityAccountSafe) driver.open(new Intent(driver.app, ActiityAccountSafe.class));
        assertEquals(alice.name, safe.nickText.getText().toString());
        driver.click("layout_safe");
        assertEquals(alice.name, ((EditText) driver.view("edit_code")).getText().toString());
        driver.type("edit_code", "Alice Liddell");
        // The confirm button is found by the text of R.string.sure.
        driver.click(driver.app.getString(R.string.sure));
        assertTrue(driver.waitFor(() -> "Alice Liddell".equals(safe.nickText.getText().toString()), WAIT));
        // The server's record must change as well as the label.
        assertEquals("Alice Liddell", alice.name);
    }

    /** Back from the page with the token still valid, the screen stays. */
    @Test
    public void afterPasswordPageValidTokenStays() {
        assertTrue(driver.loginFromStart("alice", "alice123", WAIT) instanceof ActivityMain);
        Activity safe = driver.open(new Intent(driver.app, ActiityAccountSafe.class));
        driver.click("layout_pwd");
        Intent page = driver.nextStarted(WAIT);
        // Here the result is RESULT_CANCELED and the token is still valid. nextStarted returning
        // null after the wait shows that no re-login was started.
        Shadows.shadowOf(safe).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertNull(driver.nextStarted(WAIT));
        assertTrue(!safe.isFinishing());
    }
}
