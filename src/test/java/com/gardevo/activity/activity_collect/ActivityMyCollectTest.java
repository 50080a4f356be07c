/*
 * Tests the collection screen end to end. Every test starts fresh with alice logged in. Items
 * reach the collection either through a chat message's long-press menu entry with index 6, or
 * straight through the app's request layer with save(). openCollection opens the list, listed
 * finds an item by exact content and row maps that item to its on-screen view. Tests delete items,
 * write and edit notes, forward to a chat, open each kind of item and collect from a forwarded
 * record. Some tests call loadCollects("") to re-read the list, which shows that a change reached
 * the server and not only the adapter.
 */
package com.gardevo.activity.activity_collect;

import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextAdd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextDetail;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectVoiceDetail;
import com.gardevo.activity.activity_map.ActivityGaoDePosition;
import com.gardevo.activity.activity_sharemsg_chat_info.ActivityShareMsgChatInfo;
import com.google.gson.Gson;
import com.taldalia.sdk.msg.MsgInfo;

import api.base.Replies;
import app.businesscard.ServerUrls;
import app.chat.menu.MessageViewHolder;
import app.favorite.FavoriteItem;
import app.favorite.FavoriteRequest;
import app.favorite.FavoriteResult;
import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import stub.ImServer;
import stub.World;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The collection: alice collects from a chat, lists, deletes, writes and edits notes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCollectTest {
    static final long WAIT = 8000;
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

    ActivityMyCollect openCollection() {
        // The collection is started directly by intent, not through the app's menus.
        return (ActivityMyCollect) driver.open(new Intent(driver.app, ActivityMyCollect.class));
    }

    /**
     * Exact-content scan of the in-memory list. It returns the first match, or null, and callers
     * use the null to check both presence and absence.
     */
    static FavoriteItem listed(ActivityMyCollect collect, String content) {
        for (FavoriteItem item : collect.collects) {
            if (content.equals(item.content)) return item;
        }
        return null;
    }

    /** A text collected from the chat is in the list; deleting it removes it. */
    @Test
    public void collectedChatTextIsListedThenDeleted() {
        ActivityChatNew chat = driver.openChat(ActivityChatNewTest.BOB, 1, WAIT);
        ImServer.get().sendTextAs(ActivityChatNewTest.BOB, ActivityChatNewTest.ALICE, ImServer.ROLE_USER, "keep this");
        // The message must be on screen before its long-press menu can be used.
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "keep this") != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, "keep this", 6);
        // A condition that is never true just lets 300 ms of work run, so the collect request can
        // finish before the list opens.
        driver.waitFor(() -> false, 300);

        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> listed(collect, "keep this") != null, WAIT));
        // the row's long-press menu, then its delete entry
        driver.longPress(row(collect, "keep this"));
        driver.click(collect.getString(R.string.delete));
        driver.click(collect.getString(R.string.sure));
        assertTrue(driver.waitFor(() -> listed(collect, "keep this") == null, WAIT));
        // Reloading from the server and checking again shows that the deletion was stored, not
        // only removed from the adapter.
        collect.loadCollects("");
        driver.waitFor(() -> false, 300);
        assertNull(listed(collect, "keep this"));
    }

    /** A note written and then edited keeps the new text. */
    @Test
    public void noteWrittenAndEditedKeepsNewText() {
        ActivityMyCollect collect = openCollection();
        driver.waitFor(() -> false, 300);
        // Empty content, an empty id and index 0 open the editor for a new note.
        ActivityMyCollectTextAdd.launchEdit(collect, "", "", 0);
        ActivityMyCollectTextAdd add = (ActivityMyCollectTextAdd) driver.follow(WAIT, null);
        add.inputEdit.setText("buy milk");
        // Leaving through the top back button is what saves the note. The test waits for the
        // activity to finish, then settles pending work.
        add.topBackClick();
        driver.waitFor(() -> add.isFinishing(), WAIT);
        driver.settle();

        collect.loadCollects("");
        assertTrue(driver.waitFor(() -> listed(collect, "buy milk") != null, WAIT));
        FavoriteItem note = listed(collect, "buy milk");
        int index = collect.collects.indexOf(note);
        // Passing the note's content, id and list index makes the editor change that item rather
        // than add a new one.
        ActivityMyCollectTextAdd.launchEdit(collect, note.content, note.id, index);
        ActivityMyCollectTextAdd edit = (ActivityMyCollectTextAdd) driver.follow(WAIT, null);
        assertEquals("buy milk", edit.inputEdit.getText().toString());
        edit.inputEdit.setText("buy oat milk");
        edit.topBackClick();
        driver.waitFor(() -> edit.isFinishing(), WAIT);
        driver.settle();
        assertTrue(driver.waitFor(() -> listed(collect, "buy oat milk") != null, WAIT));

        collect.loadCollects("");
        // After the reload the old text must be gone, which shows the edit replaced the note
        // instead of adding a second one.
        assertTrue(driver.waitFor(() -> listed(collect, "buy oat milk") != null && listed(collect, "buy milk") == null, WAIT));
    }

    /** A collected text forwarded from the collection arrives in the chosen chat. */
    @Test
    public void collectedTextForwardedToChat() {
        // carol's (10003) message puts her among alice's recent contacts, which the share screen
        // lists.
        ImServer.get().sendTextAs(10003, ActivityChatNewTest.ALICE, ImServer.ROLE_USER, "hi from carol");
        ActivityChatNew chat = driver.openChat(ActivityChatNewTest.BOB, 1, WAIT);
        ImServer.get().sendTextAs(ActivityChatNewTest.BOB, ActivityChatNewTest.ALICE, ImServer.ROLE_USER, "worth keeping");
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "worth keeping") != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, "worth keeping", 6);
        driver.waitFor(() -> false, 300);

        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> listed(collect, "worth keeping") != null, WAIT));
        // the row's long-press menu, then its share entry
        driver.longPress(row(collect, "worth keeping"));
        driver.click(collect.getString(R.string.share));
        Intent forward = driver.nextStarted(WAIT);
        // The forward intent uses the action "app_share"; the test opens it itself to get the
        // share activity.
        assertEquals("app_share", forward.getAction());
        com.gardevo.activity.activity_share.ActivityShare share =
                (com.gardevo.activity.activity_share.ActivityShare) driver.open(forward);
        // The recent-contact list lives in the fragment placed in layoutShareUserList; the test
        // looks for carol's row in its presenter's recentContacts.
        app.share.friend.FriendShareFragment fragment = (app.share.friend.FriendShareFragment) share
                .getSupportFragmentManager().findFragmentById(R.id.layoutShareUserList);
        int[] carol = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < fragment.presenter.recentContacts.size(); i++) {
                if (fragment.presenter.recentContacts.get(i).targetId == 10003) carol[0] = i;
            }
            return carol[0] >= 0;
        }, WAIT));
        driver.tapRow(fragment.recyclerView, carol[0]);
        // Selecting the row does not send; the button labelled with the changeSend string does.
        driver.click(share.getString(R.string.changeSend));
        assertTrue(driver.waitFor(() -> {
            // Success means carol's history with alice holds a message from alice with exactly the
            // collected text.
            for (com.taldalia.sdk.msg.MsgInfo m : ImServer.get().history(10003, ActivityChatNewTest.ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
                if (m.senderId == ActivityChatNewTest.ALICE && "worth keeping".equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }

    /**
     * Stores a collected item through the app's request layer without the UI, and asserts that the
     * reply code is 0.
     */
    static void save(String type, String content, String remark) {
        CollectRequest request = new CollectRequest();
        request.collectType = type;
        request.content = content;
        request.remark = remark;
        assertEquals(0, Replies.send(request, new EmptyResponseParser()).code);
    }

    /** The shown row of the listed item with this content, scrolled into sight (the header is row 0). */
    View row(ActivityMyCollect collect, String content) {
        return driver.row(collect.recyclerView, collect.collects.indexOf(listed(collect, content)) + 1);
    }

    /** Each kind of collected item opens its screen; a voice plays, a web address in a text opens the browser. */
    @Test
    public void openEachKindOfCollectedItem() throws Exception {
        // a one-second voice recording, uploaded as the app uploads files
        File voice = new File(driver.app.getExternalCacheDir(), "memo.pvmf");
        // Writes "PVMF", then two ints passed through reverseBytes so that DataOutputStream's
        // big-endian writes put them on disk little-endian, then 16000 zero bytes.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(voice))) {
            out.writeBytes("PVMF");
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.write(new byte[16000]);
        }
        ImageUploadRequest upload = new ImageUploadRequest();
        upload.file = voice;
        upload.uploadType = 3;
        // The upload returns the server path, which goes into the memo JSON as its url so the
        // voice screen can fetch it.
        String voiceUrl = Replies.send(upload, new FileInfoParser()).path;
        String page = ServerUrls.appHost + "/h/page";
        String image = "{\"img_url\":\"/uploadfiles/im/imuser/pic/p.png\",\"video_url\":\"\",\"duration\":0}";
        String file = "{\"remote_path\":\"/uploadfiles/im/imuser/other/a.pdf\",\"size\":10,\"file_name\":\"a.pdf\"}";
        String place = "{\"longitude\":116.5,\"latitude\":39.5,\"address\":\"1 Main St\",\"name\":\"Office\"}";
        String memo = "{\"url\":\"" + voiceUrl + "\",\"duration\":\"1000\"}";
        // Seven items are saved, each with its own type code and the remark "Bob", so the list
        // must then show exactly seven.
        save("9", page, "Bob");
        save("2", image, "Bob");
        save("3", file, "Bob");
        save("6", place, "Bob");
        save("4", "link text", "Bob");
        save("5", memo, "Bob");
        String record = "{\"info\":{\"title\":\"Chat with Bob\",\"content\":\"Bob: hi\"},\"content\":\"[]\"}";
        save("1", record, "Bob");
        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> collect.collects.size() == 7, WAIT));

        driver.tap(row(collect, record));
        Intent opened = driver.nextStarted(WAIT);
        assertEquals(ActivityShareMsgChatInfo.class.getName(), opened.getComponent().getClassName());
        // Only the record's inner "content" string, here "[]", is passed to the record screen, not
        // the whole JSON.
        assertEquals("[]", opened.getStringExtra("content"));

        driver.tap(row(collect, image));
        opened = driver.nextStarted(WAIT);
        assertEquals(ActivitySingleImageView.class.getName(), opened.getComponent().getClassName());
        // The image screen receives appHost prepended to the stored relative img_url, while the
        // file screen below receives its path unchanged.
        assertEquals(ServerUrls.appHost + "/uploadfiles/im/imuser/pic/p.png", opened.getStringExtra("img"));

        driver.tap(row(collect, file));
        opened = driver.nextStarted(WAIT);
        assertEquals(ActivityFileOpen.class.getName(), opened.getComponent().getClassName());
        assertEquals("/uploadfiles/im/imuser/other/a.pdf", opened.getStringExtra("path"));
        assertEquals("a.pdf", opened.getStringExtra("name"));

        driver.tap(row(collect, place));
        opened = driver.nextStarted(WAIT);
        assertEquals(ActivityGaoDePosition.class.getName(), opened.getComponent().getClassName());
        // Latitude travels under "ua" and longitude under "lo"; both are compared with a tolerance
        // of 1e-9.
        assertEquals(39.5, opened.getDoubleExtra("ua", 0), 1e-9);
        assertEquals(116.5, opened.getDoubleExtra("lo", 0), 1e-9);

        // The plain text item is tapped on its content view, and its text reaches the detail
        // screen under the "url" extra.
        driver.tap(row(collect, "link text").findViewById(R.id.content));
        opened = driver.nextStarted(WAIT);
        assertEquals(ActivityMyCollectTextDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("link text", opened.getStringExtra("url"));

        // a collected web address: its text opens the browser
        driver.tap(row(collect, page));
        // follow is used here instead of nextStarted because the test needs the detail activity
        // itself in order to tap its text.
        ActivityMyCollectTextDetail text = (ActivityMyCollectTextDetail) driver.follow(WAIT, null);
        assertEquals(page, text.urlText.getText().toString());
        driver.tap(text.urlText);
        opened = driver.nextStarted(WAIT);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
        // Finishing and settling brings the collection back to the front, so the next row tap
        // reaches it.
        text.finish();
        driver.settle();

        // the voice is fetched from the server and played
        driver.tap(row(collect, memo));
        ActivityMyCollectVoiceDetail detail = (ActivityMyCollectVoiceDetail) driver.follow(WAIT, null);
        // The memo's duration "1000" is expected to show as 1.0".
        assertEquals("1.0\"", detail.timeText.getText().toString());
        driver.tap(detail.playLayout);
        // The first tap starts playback: animating turns on and the file is downloaded into
        // voiceDir under the last segment of voiceUrl. The second tap stops it at once.
        assertTrue(driver.waitFor(() -> detail.animating, WAIT));
        assertTrue(new File(d.u.AppUtils.voiceDir(detail), new File(voiceUrl).getName()).exists());
        driver.tap(detail.playLayout);
        assertTrue(!detail.animating);
    }

    /** A message of a forwarded chat record is collected from its long-press menu. */
    @Test
    public void collectFromForwardedRecord() {
        // Builds a one-message record: a bob message of msgType 1, serialized with Gson into a
        // JSON array that becomes the record's content.
        MsgInfo msg = new MsgInfo();
        msg.msgType = 1;
        msg.content = "from the record";
        msg.senderId = ActivityChatNewTest.BOB;
        msg.senderName = "Bob";
        msg.timestamp = System.currentTimeMillis() * 1000;
        ActivityShareMsgChatInfo.start(driver.current, "[" + new Gson().toJson(msg) + "]");
        ActivityShareMsgChatInfo record = (ActivityShareMsgChatInfo) driver.follow(WAIT, null);
        // row scrolls position 0 into view, so findViewHolderForAdapterPosition returns a bound
        // holder.
        driver.row(record.recyclerView, 0);
        MessageViewHolder holder = (MessageViewHolder) record.recyclerView.findViewHolderForAdapterPosition(0);
        driver.longPress(holder.contentLayout);
        // Finds the menu position whose entry index is 6, then calls the popup listener with that
        // position directly.
        int collectEntry = -1;
        for (int i = 0; i < holder.menuItems.size(); i++) {
            if (holder.menuItems.get(i).index == 6) collectEntry = i;
        }
        holder.popupAdapter.listener.onItemAction(collectEntry, 0);
        // The favourite is checked first in the stub world's store, then in the collection list.
        assertTrue(driver.waitFor(() -> {
            for (World.Favourite f : World.get().favourites) {
                if ("from the record".equals(f.content)) return true;
            }
            return false;
        }, WAIT));

        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> listed(collect, "from the record") != null, WAIT));
    }
}
