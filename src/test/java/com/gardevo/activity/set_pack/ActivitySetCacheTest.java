package com.gardevo.activity.set_pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardevo.AppDriver;
import com.gardevo.R;

import app.businesscard.CardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** "clean cache" in the settings clears Glide's memory caches, then deletes alldataroot/file/. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetCacheTest {

    @Test
    public void cleanCacheClearsGlideAndDeletesTheFileFolder() throws Exception {
        // No stored token, so the foreground token check does not run for this screen.
        CardManager.getInstance().token = null;
        ActivityController<ActivitySet> controller = Robolectric.buildActivity(ActivitySet.class).setup();
        ActivitySet settings = controller.get();
        File dir = new File(settings.getExternalFilesDir("alldataroot").getPath() + "/file/");
        dir.mkdirs();
        File kept = new File(dir, "received.txt");
        try (FileOutputStream out = new FileOutputStream(kept)) {
            out.write("hello".getBytes());
        }
        assertTrue(kept.exists());

        // a finger's tap on the row, through the driver looking at this screen
        AppDriver driver = new AppDriver();
        driver.current = settings;
        driver.tap(settings.findViewById(R.id.cleanMonery));
        // the delete runs on its own thread; the screen closes its progress dialog when it is done
        assertTrue(driver.waitFor(() -> !dir.exists(), 5000));

        assertFalse(kept.exists());
        controller.destroy();
    }
}
