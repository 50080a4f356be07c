/*
 * Logs in with camera permission, then feeds the QR scanner a preview frame built from the
 * business server's code image for user 10004. In the first test the add-friend search screen
 * starts the scanner for a result. The test checks the returned text and delivers it back, so the
 * search screen opens the friend card. In the second test the scanner is opened with no waiting
 * caller and must open the card itself. frame() turns the code picture into the NV21 buffer that
 * the scanner's preview callback receives.
 */
package com.gardevo.activity.z_xing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.BizServer;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Scanning a QR code: the scanner decodes the camera frame it is given and hands the
 * text back to the screen that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    static final long WAIT = 8000;
    static final int DAVE = 10004;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        // CAMERA is granted during login so the scanner can open its camera during setup.
        main = driver.loginToMain("alice", "alice123", WAIT, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** alice scans dave's card code from the add-friend screen and his user card opens. */
    @Test
    public void scannedUserCodeOpensTheCard() throws Exception {
        Intent open = new Intent(main, ActivitySearchFriend.class);
        open.putExtra("type", "friend");
        ActivitySearchFriend search = (ActivitySearchFriend) driver.open(open);

        // the scan row of the search screen
        driver.tapRow(search.searchItemList, 0);
        // Robolectric records the scanner start instead of launching it, so the test builds the
        // activity itself from this recorded intent.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(search).getNextStartedActivityForResult();
        assertNotNull(scan);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent);
        // The calling activity is set before setup so the scanner sees a waiting caller and
        // returns its text as a result; the second test leaves this out.
        Shadows.shadowOf(controller.get()).setCallingActivity(search.getComponentName());
        CaptureActivity capture = controller.setup().get();
        driver.controllers.add(controller);
        assertNotNull(capture.camera);

        // the camera sees dave's card code, as the business server draws it for his card screen
        BufferedImage code = ImageIO.read(new URL(BizServer.get().baseUrl + "/qrcode/user/" + DAVE + ".png"));
        // The frame is built at the camera's own preview size.
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        Shadows.shadowOf(capture.camera).invokePreviewCallback(frame(code, size.width, size.height));

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
        Intent result = Shadows.shadowOf(capture).getResultIntent();
        // Only the end of the text is checked: scanType=1 followed by the user id.
        assertTrue(result.getStringExtra("context").endsWith("scanType=1&userId=" + DAVE));

        // Handing the result to the search screen is what makes it start the card screen with the
        // id extra.
        Shadows.shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent card = driver.nextStarted(WAIT);
        assertNotNull(card);
        assertEquals(ActivityAttributeCardFriend.class.getName(), card.getComponent().getClassName());
        assertEquals(DAVE, card.getIntExtra("id", 0));
    }

    /** Scanning from the contacts "+" menu waits for no result; the scanner opens the card itself. */
    @Test
    public void scanWithoutWaitingCallerOpensTheCard() throws Exception {
        // as AddMenuItemClickListener starts it
        Intent scan = new Intent(main, CaptureActivity.class);
        scan.putExtra("type", "friend");
        CaptureActivity capture = (CaptureActivity) driver.open(scan);

        BufferedImage code = ImageIO.read(new URL(BizServer.get().baseUrl + "/qrcode/user/" + DAVE + ".png"));
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        Shadows.shadowOf(capture.camera).invokePreviewCallback(frame(code, size.width, size.height));

        assertTrue(capture.isFinishing());
        Intent card = driver.nextStarted(WAIT);
        assertNotNull(card);
        assertEquals(ActivityAttributeCardFriend.class.getName(), card.getComponent().getClassName());
        assertEquals(DAVE, card.getIntExtra("id", 0));
    }

    /** An NV21 preview frame of the given size: white, with the picture's luminance in the middle. */
    static byte[] frame(BufferedImage picture, int width, int height) {
        // NV21 is a full-size luminance plane followed by a half-size chroma plane, so it needs
        // width*height*3/2 bytes; 640x480 gives 460800. Filling with 255 makes the whole frame
        // white, and only the luminance plane is written below.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // The code is drawn as a square whose side is the picture's larger side, capped at the
        // frame's shorter side. For a 300x300 picture in a 640x480 frame, side is 300, left is 170
        // and top is 90.
        int side = Math.min(Math.min(width, height), Math.max(picture.getWidth(), picture.getHeight()));
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-neighbour sampling scales the picture to side pixels on each axis.
                int rgb = picture.getRGB(x * picture.getWidth() / side, y * picture.getHeight() / side);
                // Luminance is the plain mean of the red, green and blue bytes: white 0xFFFFFF
                // gives 255 and black gives 0.
                int lum = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                // Rows in the luminance plane are width bytes apart.
                data[(top + y) * width + left + x] = (byte) lum;
            }
        }
        return data;
    }
}
