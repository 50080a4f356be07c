package app.chat.input;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.gardevo.activity.activity_map.ActivitySendLocation;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.businesscard.ServerUrls;
import app.chat.history.holder.MessageViewHolder;
import app.chat.send.EmojiItem;
import stub.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The plus panel of the chat (JOBS D9, D12, D13): alice sends media to bob. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlusFragmentTest {
    static final long WAIT = 3000;
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB;
    AppDriver driver;
    ActivityChatNew chat;

    @Before
    public void setUp() {
        // the device stands by the Palace Museum (AMap stand-in setting)
        System.setProperty("amap.location", "39.915000,116.397500");
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        ActivityChatNew.launch(driver.current, BOB, 1);
        chat = (ActivityChatNew) driver.follow(WAIT, null);
    }

    @After
    public void tearDown() {
        driver.close();
        System.clearProperty("amap.location");
    }

    /** Opens the plus panel with its button and taps the tool entry with this code. */
    ChatPlusFragment tapTool(String code) {
        driver.click("input_plus");
        assertNotNull(chat.friendFragment);
        assertEquals(View.VISIBLE, chat.panelLayout.getVisibility());
        EmojiItem item = new EmojiItem();
        item.code = code;
        chat.friendFragment.onItemSelected(item);
        driver.idle();
        return chat.friendFragment;
    }

    /** The document picker answers the plus panel's request with the file. */
    void pickDocument(File file) {
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Shadows.shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        driver.idle();
    }

    static MsgInfo sent(int msgType) {
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, 1, -1, 0, 100)) {
            if (m.msgType == msgType && m.senderId == ALICE) return m;
        }
        return null;
    }

    static byte[] fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.appHost + path).openConnection();
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) got.write(b, 0, n);
        }
        return got.toByteArray();
    }

    File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 13 + name.length());
        File f = new File(driver.app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** D9: a picked picture arrives in bob's history as an image whose path the server serves. */
    @Test
    public void d9_pickedPictureArrivesAsServedImage() throws Exception {
        File picture = file("beach.jpg", 3000);
        tapTool("file");
        pickDocument(picture);
        assertTrue(driver.waitFor(() -> sent(2) != null, WAIT));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(sent(2).content));
    }

    /** D12: a sent file is a file message; tapping it opens ActivityFileOpen, which downloads and opens it. */
    @Test
    public void d12_fileMessageOpensThroughActivityFileOpen() throws Exception {
        File doc = file("minutes.pdf", 5000);
        tapTool("file");
        pickDocument(doc);
        assertTrue(driver.waitFor(() -> sent(10) != null, WAIT));
        JSONObject content = new JSONObject(sent(10).content);
        assertEquals("minutes.pdf", content.getString("file_name"));

        // bob sends it back; alice taps the file message in her chat
        ImServer.get().sendAs(BOB, ALICE, 1, 10, content.toString());
        assertTrue(driver.waitFor(() -> {
            for (PIMMsgInfo m : ActivityChatNewTest.history(chat).messages) {
                if (m.msg.msgType == 10 && m.msg.senderId == BOB) return true;
            }
            return false;
        }, WAIT));
        app.chat.input.ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        int pos = -1;
        for (int i = 0; i < h.messages.size(); i++) {
            if (h.messages.get(i).msg.msgType == 10 && h.messages.get(i).msg.senderId == BOB) pos = i;
        }
        MessageViewHolder holder = (MessageViewHolder) h.adapter.createViewHolder(h.historyList, h.adapter.getItemViewType(pos));
        h.adapter.bindViewHolder(holder, pos);
        holder.subContainer.performClick();
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityFileOpen.class.getName(), open.getComponent().getClassName());
        ActivityFileOpen opener = (ActivityFileOpen) driver.open(open);
        assertTrue(driver.waitFor(() -> opener.file != null && opener.file.length() == 5000, WAIT));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(opener.file.toPath()));
        Intent view = driver.nextStarted(WAIT);
        assertNotNull(view);
        assertEquals(Intent.ACTION_CHOOSER, view.getAction());
        Intent target = view.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
    }

    /** D13: the place picked on the map goes out with its name and coordinates. */
    @Test
    public void d13_locationCarriesPickedPlace() throws Exception {
        tapTool("location");
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ActivitySendLocation.class.getName(), asked.intent.getComponent().getClassName());
        ActivitySendLocation map = (ActivitySendLocation) driver.open(asked.intent);
        assertTrue(driver.waitFor(() -> map.poiList.size() > 0, WAIT));
        int museum = -1;
        for (int i = 0; i < map.poiList.size(); i++) {
            if ("故宫博物院".equals(map.poiList.get(i).label)) museum = i;
        }
        assertTrue(museum >= 0);
        ListView list = map.findViewById(R.id.listView);
        list.performItemClick(null, museum, museum);
        map.findViewById(R.id.btnSure).performClick();
        assertTrue(map.isFinishing());
        driver.settle();
        driver.current = chat;
        Shadows.shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, null);
        driver.idle();
        assertTrue(driver.waitFor(() -> sent(500) != null, WAIT));
        JSONObject json = new JSONObject(sent(500).content);
        assertEquals("3", json.getString("type"));
        JSONObject place = json.getJSONObject("content");
        assertEquals("故宫博物院", place.getString("name"));
        assertEquals(39.916345, place.getDouble("latitude"), 1e-6);
        assertEquals(116.397155, place.getDouble("longitude"), 1e-6);
    }
}
