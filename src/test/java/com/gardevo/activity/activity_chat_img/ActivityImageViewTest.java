/*
 * Robolectric tests that log alice in and check how chat pictures open. In the first test bob
 * sends three pictures with a text between them, and tapping the second opens the gallery with the
 * three pictures at that one. In the second, alice's photo is set, she logs in again, she opens
 * her QR card, taps the avatar and saves it from the single viewer, and the saved bytes must
 * match. Each test gets its own driver from setUp. Messages and users go through the ImServer and
 * World singletons.
 */
package com.gardevo.activity.activity_chat_img;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_show_photo.PhotoViewActivityTest;
import com.gardevo.activity.activity_zcode.ActivityZCode;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.history.holder.ChatImageHolder;
import app.chat.input.ChatHistoryFragment;
import stub.ImServer;
import stub.World;

import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tapping a picture in alice's chat with bob opens the chat's gallery at that picture. */
@RunWith(RobolectricTestRunner.class)
public class ActivityImageViewTest {
    /**
     * Upper bound in milliseconds passed to every waitFor, nextStarted and follow call.
     */
    static final long WAIT = 8000;
    /**
     * Taken from ActivityChatNewTest so both classes address the same seeded users.
     */
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB;
    AppDriver driver;

    @Before
    public void setUp() {
        // A new driver for each test, with alice already logged in before the test body runs.
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        // Closes whichever driver the test left in the field, including the second one the avatar
        // test creates.
        driver.close();
    }

    /** The gallery holds the chat's pictures only and starts at the tapped one. */
    @Test
    public void galleryOpensAtTappedPicture() {
        // The chat is opened before bob sends, so the pictures arrive live in the open history.
        ActivityChatNew chat = driver.openChat(BOB, 1, WAIT);
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.IMAGE, "/uploadfiles/im/imuser/pic/one.png");
        // The text between the pictures lets the gallery's count of 3 show that text messages are
        // left out.
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "between");
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.IMAGE, "/uploadfiles/im/imuser/pic/two.png");
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.IMAGE, "/uploadfiles/im/imuser/pic/three.png");
        // Waits for the last picture sent.
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "/uploadfiles/im/imuser/pic/three.png") != null, WAIT));

        ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        PIMMsgInfo two = ActivityChatNewTest.shown(chat, "/uploadfiles/im/imuser/pic/two.png");
        // Position of the second picture in the history; the driver brings that row into view
        // before its holder is read.
        int pos = h.messages.indexOf(two);
        ChatImageHolder holder = (ChatImageHolder) h.historyList.getChildViewHolder(driver.row(h.historyList, pos));
        driver.tap(holder.imageView);
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityImageView.class.getName(), open.getComponent().getClassName());
        ActivityImageView gallery = (ActivityImageView) driver.open(open);
        // Three pictures, one, two and three; "between" must not be counted.
        assertTrue(driver.waitFor(() -> gallery.messages.size() == 3, WAIT));
        // The pager's current item is compared with the tapped picture by msgId.
        assertEquals(two.msg.msgId, gallery.messages.get(gallery.viewPager.getCurrentItem()).msg.msgId);
        for (PIMMsgInfo m : gallery.messages) assertEquals(MessageService.IMAGE, m.msg.msgType);
    }
    /** My avatar on my QR card (opened as the "my QR code" button does) opens in the single image viewer, which saves it. */
    @Test
    public void avatarOnQrCardOpensAndSaves() throws Exception {
        byte[] photo = PhotoViewActivityTest.givePhoto(driver, ALICE);
        // my card shows the photo from my next login on
        String path = World.get().users.get(ALICE).photo;
        // The photo path is read before the driver is closed and written back after fresh(), so
        // the second login still sees it.
        driver.close();
        driver = AppDriver.fresh();
        World.get().users.get(ALICE).photo = path;
        driver.loginFromStart("alice", "alice123", WAIT);
        // Started with alice's id as a string.
        ActivityZCode.start(driver.current, String.valueOf(ALICE));
        ActivityZCode card = (ActivityZCode) driver.follow(WAIT, null);
        // Waits until the avatar has a click listener; a tap before that would start nothing.
        assertTrue(driver.waitFor(card.avatarView::hasOnClickListeners, WAIT));
        driver.tap(card.avatarView);
        ActivitySingleImageView viewer = (ActivitySingleImageView) driver.follow(WAIT, null);
        driver.tap(viewer.downloadButton);
        assertTrue(driver.waitFor(() -> PhotoViewActivityTest.scanned(driver) != null, WAIT));
        // The saved file must hold exactly the bytes givePhoto returned.
        assertArrayEquals(photo, Files.readAllBytes(PhotoViewActivityTest.scanned(driver).toPath()));
    }
}
