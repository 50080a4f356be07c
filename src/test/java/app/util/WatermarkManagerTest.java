package app.util;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O4: the org's config (S20190613001 watermark / screen) marks every screen of its users. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkManagerTest {
    static final long WAIT = 8000;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** O4: dave's org asks for both: his screens carry his name as watermark and block screenshots. */
    @Test
    public void o4_watermarkAndScreenshotBlock() {
        driver = AppDriver.fresh();
        World.get().orgByCode("ORG2").watermark = 1;
        World.get().orgByCode("ORG2").screen = 1;
        ActivityMain shown = driver.loginToMain("dave", "dave123", WAIT);
        assertTrue((shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ViewGroup content = shown.findViewById(android.R.id.content);
        WatermarkManager.WatermarkDrawable mark = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getBackground() instanceof WatermarkManager.WatermarkDrawable) {
                mark = (WatermarkManager.WatermarkDrawable) content.getChildAt(i).getBackground();
            }
        }
        assertEquals("Dave Ford", mark.text);
    }
}
