/*
 * Drives the chat background flow as alice: opens the background screen for bob's chat, taps the
 * row that starts the album picker, then acts as the picker by writing an 8x8 PNG into the app's
 * files, adding it to the shared image selection and returning RESULT_OK to the screen. It then
 * checks that the screen finishes, that the path is stored under "bg_chat" plus bob's id, and that
 * a chat opened with bob shows its background at alpha 0.7 with time highlighting on.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.gardevo.activity.chose_pic.ActivityLocalImageList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.chat.input.ChatHistoryFragment;
import app.chat.localimage.LocalImageInfo;
import app.picker.ImageSelectionManager;
import app.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityChangeChatBGTest {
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

    /** A picture picked as bob's chat background is stored for that chat and shown behind its history. */
    @Test
    public void pickedBackgroundShowsInChat() throws Exception {
        Activity main = driver.loginFromStart("alice", "alice123", WAIT);
        ActivityChangeChatBG.start(main, "" + ActivityChatNewTest.BOB, 7);
        ActivityChangeChatBG bg = (ActivityChangeChatBG) driver.follow(WAIT, null);
        driver.click("layout_remind");
        Intent picker = driver.nextStarted(WAIT);
        // Only the started intent is checked; the picker activity itself is never run, so the
        // lines below stand in for it.
        assertEquals(ActivityLocalImageList.class.getName(), picker.getComponent().getClassName());

        // The user picks one album picture in the picker.
        File picture = new File(driver.app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalImageInfo info = new LocalImageInfo();
        info.path = picture.getPath();
        info.flag = true;
        // The result below carries a null intent, so this shared selection is the only place the
        // picked picture is handed over; it must be filled before receiveResult.
        ImageSelectionManager.getInstance().selectedImages.add(info);
        Shadows.shadowOf(bg).receiveResult(picker, Activity.RESULT_OK, null);
        // Runs the work the result handler queued before the assertions read its effects.
        driver.idle();
        assertTrue(bg.isFinishing());
        assertEquals(picture.getPath(), PrefsUtils.getString("bg_chat" + ActivityChatNewTest.BOB));

        driver.settle();
        ActivityChatNew.launch(main, ActivityChatNewTest.BOB, 1);
        ActivityChatNew chat = (ActivityChatNew) driver.follow(WAIT, null);
        ChatHistoryFragment history = ActivityChatNewTest.history(chat);
        assertEquals(0.7f, history.backgroundImage.getAlpha(), 0.001f);
        assertTrue(history.adapter.timeHighlight);
    }
}
