/*
 * Turns the watermark and screen flags on in an org's world config, logs a user of that org in to
 * the main screen, and reads the result off the window. The window attributes should hold
 * FLAG_SECURE, and a child of the content view should have a WatermarkDrawable as its background.
 * The second test logs bob out through the settings screen and then logs dave in, which shows that
 * the flags are decided for each login and not kept from the previous user.
 */
package app.util;

import android.view.ViewGroup;
import android.view.WindowManager;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.set_pack.ActivitySet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The org's config (S20190613001 watermark / screen) marks every screen of its users. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkManagerTest {
    static final long WAIT = 8000;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** dave's org asks for both: his screens carry his name as watermark and block screenshots. */
    @Test
    public void watermarkAndScreenshotBlock() {
        driver = AppDriver.fresh();
        // The flags go on before login so they are part of the org's config when dave signs in.
        World.get().orgByCode("ORG2").watermark = 1;
        World.get().orgByCode("ORG2").screen = 1;
        ActivityMain shown = driver.loginToMain("dave", "dave123", WAIT);
        assertTrue((shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ViewGroup content = shown.findViewById(android.R.id.content);
        // This loop keeps the last child that carries the drawable, while mark() below returns the
        // first.
        WatermarkManager.WatermarkDrawable mark = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getBackground() instanceof WatermarkManager.WatermarkDrawable) {
                mark = (WatermarkManager.WatermarkDrawable) content.getChildAt(i).getBackground();
            }
        }
        assertEquals("Dave Ford", mark.text);
    }

    /** After bob (whose org asks for both) logs out, dave (whose org asks for neither) gets neither. */
    @Test
    public void nextUserOnTheDeviceFollowsHisOwnOrg() {
        driver = AppDriver.fresh();
        World.get().orgByCode("ORG1").watermark = 1;
        World.get().orgByCode("ORG1").screen = 1;
        ActivityMain bobs = driver.loginToMain("bob", "bob123", WAIT);
        assertTrue((bobs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("Bob Reed", mark(bobs).text);
        // Logout starts from the settings screen: first its logout item, then the confirming
        // button whose text is R.string.btnloginout.
        ActivitySet set = (ActivitySet) driver.open(new Intent(driver.app, ActivitySet.class));
        driver.click("loginOut");
        driver.click(driver.app.getString(R.string.btnloginout));
        assertTrue(driver.follow(WAIT, null) instanceof ActivityYSYLogin);
        driver.type("account", "dave");
        driver.type("password", "dave123");
        driver.click("login");
        Activity daves = driver.follow(WAIT, null);
        assertTrue(String.valueOf(daves), daves instanceof ActivityMain);
        // ORG2 keeps the fresh world's settings, so dave's screen has neither the secure flag nor
        // a watermark child.
        assertEquals(0, daves.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertNull(mark(daves));
    }

    /**
     * Returns the drawable of the first direct child of the content view that carries one, or null
     * when none does.
     */
    static WatermarkManager.WatermarkDrawable mark(Activity shown) {
        ViewGroup content = shown.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getBackground() instanceof WatermarkManager.WatermarkDrawable) {
                return (WatermarkManager.WatermarkDrawable) content.getChildAt(i).getBackground();
            }
        }
        return null;
    }
}
