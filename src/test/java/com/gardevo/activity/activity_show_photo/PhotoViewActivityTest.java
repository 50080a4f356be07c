package com.gardevo.activity.activity_show_photo;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import api.base.BaseResponse;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import stub.World;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The photo viewer, opened from bob's avatar on his card, saves the picture. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    static final long WAIT = 8000;
    static final int BOB = 10002;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * A picture uploaded through the app (as the logged-in user) and made the photo of the user
     * with this id on the server; gives its bytes.
     */
    public static byte[] givePhoto(AppDriver driver, int userId) throws Exception {
        byte[] bytes = new byte[4000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        File picture = new File(driver.app.getCacheDir(), "face" + userId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        ImageUploadRequest request = new ImageUploadRequest();
        request.file = picture;
        FileInfoParser reply = new FileInfoParser();
        BaseResponse[] done = new BaseResponse[1];
        request.send(reply, r -> done[0] = r);
        assertTrue(driver.waitFor(() -> done[0] != null, WAIT));
        assertEquals(0, reply.code);
        World.get().users.get(userId).photo = reply.path;
        return bytes;
    }

    /** The file the app last asked the media scanner to add. */
    public static File scanned(AppDriver driver) {
        List<Intent> sent = Shadows.shadowOf(driver.app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.get(i).getAction())) return new File(sent.get(i).getData().getPath());
        }
        return null;
    }

    /** The avatar opens in the viewer; its download button saves it and has it scanned. */
    @Test
    public void avatarOpensAndSaves() throws Exception {
        byte[] photo = givePhoto(driver, BOB);
        ActivityAttributeCardFriend.start(driver.current, BOB, false);
        ActivityAttributeCardFriend card = (ActivityAttributeCardFriend) driver.follow(WAIT, null);
        assertTrue(driver.waitFor(() -> !card.avatarUrl.isEmpty(), WAIT));
        driver.click("avatar");
        PhotoViewActivity viewer = (PhotoViewActivity) driver.follow(WAIT, null);
        driver.tap(viewer.downloadButton);
        assertTrue(driver.waitFor(() -> scanned(driver) != null, WAIT));
        assertArrayEquals(photo, Files.readAllBytes(scanned(driver).toPath()));
    }
}
