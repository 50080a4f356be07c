/*
 * Drives ActivityShare as another app would: each test builds a SEND intent, or a forward from the
 * chat menu, and picks a recent contact on the share screen. The result is then checked in the
 * stub server's history as seen from the receiving user. shareToBob first has bob message alice so
 * that he appears among the recent contacts, then opens the screen by class name, waits for bob's
 * row, taps it and presses share. The tests cover text, file, image, an oversized video and a
 * forwarded message, plus the manifest check that only single-item SEND is offered.
 */
package com.gardevo.activity.activity_share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.businesscard.ChatMessage;
import app.share.friend.FriendShareFragment;
import stub.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Another app shares a picture into alice's chat with bob. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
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
     * Reads the chat from bob's side and returns the first image alice sent, or null while none
     * has arrived; fromAlice does the same for any message type.
     */
    static MsgInfo imageFromAlice() {
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (m.msgType == MessageService.IMAGE && m.senderId == ALICE) return m;
        }
        return null;
    }

    /** Another app's share intent, sent to bob, picked from the recent chats of the share screen. */
    void shareToBob(Intent send) {
        // A message from bob gives alice a recent chat with him, which is what the share screen's
        // contact list is built from.
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "send it to me");
        // The class name makes the intent explicit, so it reaches ActivityShare without going
        // through intent resolution.
        send.setClassName(driver.app, ActivityShare.class.getName());
        Activity shown = driver.open(send);
        assertTrue(shown instanceof ActivityShare);
        FriendShareFragment fragment = (FriendShareFragment) ((ActivityShare) shown).getSupportFragmentManager()
                .findFragmentById(R.id.layoutShareUserList);
        // Holds the found row index for the lambda; -1 means bob is not listed yet, and the last
        // matching row wins.
        int[] bob = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < fragment.presenter.recentContacts.size(); i++) {
                ChatMessage c = fragment.presenter.recentContacts.get(i);
                if (c.targetId == BOB && c.role == 1) bob[0] = i;
            }
            return bob[0] >= 0;
        }, WAIT));
        driver.tapRow(fragment.recyclerView, bob[0]);
        driver.click(shown.getString(R.string.share));
    }

    static MsgInfo fromAlice(int msgType) {
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (m.msgType == msgType && m.senderId == ALICE) return m;
        }
        return null;
    }

    /** Other apps are offered the share screen for one item (SEND), which it reads, not for several (SEND_MULTIPLE). */
    @Test
    public void offeredForOneSharedItemOnly() {
        // queryIntentActivities resolves against the manifest's intent filters, so this checks
        // what other apps would be offered, not what the activity does.
        assertTrue(handlers(new Intent(Intent.ACTION_SEND).setType("application/pdf")).contains(ActivityShare.class.getName()));
        assertTrue(handlers(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")).isEmpty());
    }

    java.util.List<String> handlers(Intent intent) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only the activity class names are kept, which is what the contains and isEmpty checks
        // compare.
        for (android.content.pm.ResolveInfo r : driver.app.getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(r.activityInfo.name);
        }
        return names;
    }

    /** A text shared with ACTION_SEND arrives in the chosen friend's chat as a text message. */
    @Test
    public void sharedTextArrivesInChosenFriendsChat() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/html");
        send.putExtra(Intent.EXTRA_TEXT, "look at this");
        shareToBob(send);
        // fromAlice is called twice, and each call scans the history again; type 1 is what the
        // text tests wait for.
        assertTrue(driver.waitFor(() -> fromAlice(1) != null && "look at this".equals(fromAlice(1).content), WAIT));
    }

    /** A plain text shared with ACTION_SEND (no stream) arrives in the chosen friend's chat as a text message. */
    @Test
    public void sharedPlainTextArrivesInChosenFriendsChat() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "meet at noon");
        shareToBob(send);
        assertTrue(driver.waitFor(() -> fromAlice(1) != null && "meet at noon".equals(fromAlice(1).content), WAIT));
    }

    /** A file shared with ACTION_SEND is uploaded and arrives in the chosen friend's chat as a file message. */
    @Test
    public void sharedFileArrivesInChosenFriendsChat() throws Exception {
        File doc = new File(driver.app.getExternalCacheDir(), "minutes.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("%PDF minutes".getBytes("UTF-8"));
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(doc));
        shareToBob(send);
        // Type 10 is the message the file test waits for; its content is a JSON object, not plain
        // text.
        assertTrue(driver.waitFor(() -> fromAlice(10) != null, WAIT));
        org.json.JSONObject content = new org.json.JSONObject(fromAlice(10).content);
        assertEquals("minutes.pdf", content.getString("file_name"));
        // The file's remote_path from the message is fetched from the server, so the upload is
        // exercised as well as the message.
        AppDriver.fetch(content.getString("remote_path"));
    }

    /** An image shared with ACTION_SEND arrives in the chosen friend's chat, served by the server. */
    @Test
    public void sharedImageArrivesInChosenFriendsChat() throws Exception {
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "send me the photo");
        byte[] bytes = new byte[2048];
        // i * 7 wraps within a byte, giving content that is not uniform: for example i = 37 gives
        // 259, stored as 3. A truncated or reordered copy would then fail the byte-for-byte check
        // below.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        File picture = new File(driver.app.getExternalCacheDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        shareToBob(send);
        assertTrue(driver.waitFor(() -> imageFromAlice() != null, WAIT));

        MsgInfo image = imageFromAlice();
        assertArrayEquals(bytes, AppDriver.fetch(image.content));
        // nothing went to carol
        assertTrue(ImServer.get().history(10003, ALICE, ImServer.ROLE_USER, -1, 0, 100).isEmpty());
    }

    /** A video over 50 MB shared to a friend is refused with the 50M toast, and the spinner closes. */
    @Test
    public void videoOver50MbRefusedAndSpinnerCloses() throws Exception {
        File video = new File(driver.app.getExternalCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // setLength makes a file of 52,428,801 bytes without writing them, exactly one byte
            // over 50 × 1024 × 1024.
            f.setLength(50L * 1024 * 1024 + 1);
        }
        // Registers the file's path with Robolectric's media player shadow, giving a duration of
        // 61500 ms and no preparation delay, so that reading the video's metadata does not fail
        // before the size check.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61500, 0));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("video/mp4");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
        shareToBob(send);
        String refused = driver.app.getString(R.string.place_no_more_50m);
        assertTrue(driver.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // No dialog may be left open once the toast shows; the message names the spinner because
        // that is what would remain.
        assertNull("the spinner still shows", driver.dialog());
    }

    /** A chat message forwarded from the long-press menu (status 4) arrives in the chosen chat. */
    @Test
    public void forwardedMessageArrivesInChosenChat() {
        // A message from 10003 makes that user a recent contact, so they can be picked as the
        // forward target later.
        ImServer.get().sendTextAs(10003, ALICE, ImServer.ROLE_USER, "hello from carol");
        com.gardevo.activity.activity_chat_new.ActivityChatNew chat = driver.openChat(BOB, 1, WAIT);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "forward me");
        assertTrue(driver.waitFor(() -> com.gardevo.activity.activity_chat_new.ActivityChatNewTest.shown(chat, "forward me") != null, WAIT));
        com.gardevo.activity.activity_chat_new.ActivityChatNewTest.longPressMenu(chat, "forward me", 4);
        Intent forward = driver.nextStarted(WAIT);
        // A forward from the chat menu uses the custom action app_share rather than a system SEND.
        assertEquals("app_share", forward.getAction());
        ActivityShare share = (ActivityShare) driver.open(forward);
        // the upper rows read 我的好友 and the group categories by name
        assertTrue(driver.waitFor(() -> share.shareList.size() == 3, WAIT));
        String[] names = {share.getString(R.string.myfriend), "Work groups", "Interest groups"};
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], AppDriver.find(driver.row(share.recyclerView, i), names[i]) != null);
        }
        FriendShareFragment fragment = (FriendShareFragment) share.getSupportFragmentManager()
                .findFragmentById(R.id.layoutShareUserList);
        int[] carol = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < fragment.presenter.recentContacts.size(); i++) {
                ChatMessage c = fragment.presenter.recentContacts.get(i);
                if (c.targetId == 10003 && c.role == 1) carol[0] = i;
            }
            return carol[0] >= 0;
        }, WAIT));
        driver.tapRow(fragment.recyclerView, carol[0]);
        // The button label here is changeSend, not the share label that shareToBob clicks.
        driver.click(share.getString(R.string.changeSend));
        assertTrue(driver.waitFor(() -> {
            // The forward counts only if it lands in 10003's chat as a message from alice with the
            // original text.
            for (MsgInfo m : ImServer.get().history(10003, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
                if (m.senderId == ALICE && "forward me".equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }
}
