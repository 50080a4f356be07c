/*
 * Exercises the chat's plus-panel tools as alice, in a chat with bob, under Robolectric. setUp
 * sets the location property, starts a fresh driver, logs in and opens the chat; tearDown closes
 * the driver and clears the property. Helpers tap a tool by its code, answer the activity the chat
 * started for a result, and read alice's sent message from the stub server's history. Another
 * helper finds bob's received rows in the history fragment. Most tests send through a tool and
 * check the stored message and its fetched bytes. They then echo the content back as bob and tap
 * the row to check which screen opens.
 */
package app.chat.input;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardevo.AppDriver;
import com.gardevo.MediaStoreHost;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.activity.ActivityPlayVideo;
import com.gardevo.activity.activity_camera.ActivityCamera;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.gardevo.activity.activity_map.ActivitySendLocation;
import com.gardevo.activity.activity_show_photo.PhotoViewActivityTest;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.chose_pic.ActivityLocalImageList;
import com.gardevo.activity.chose_pic.ActivityLocalImagePager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

import app.businesscard.ServerUrls;
import app.chat.history.holder.ChatLinkHolder;
import app.chat.history.holder.MessageViewHolder;
import app.chat.history.holder.VideoHolder;
import app.chat.send.EmojiItem;
import app.picker.ImageListAdapter;
import app.util.TaskExecutor;
import app.taldetec.SelectFriendAdapter;
import stub.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The plus panel of the chat: alice sends media to bob. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlusFragmentTest {
    /**
     * Milliseconds that each waitFor, login and nextStarted call may wait.
     */
    static final long WAIT = 8000;
    /**
     * alice and bob share their ids with ActivityChatNewTest, so its history helpers and this chat
     * agree.
     */
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB, CAROL = 10003;
    AppDriver driver;
    ActivityChatNew chat;

    @Before
    public void setUp() {
        // the device stands by the Palace Museum (AMap stand-in setting)
        System.setProperty("amap.location", "39.915000,116.397500");
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        chat = driver.openChat(BOB, 1, WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
        // Cleared after close so the coordinates do not carry over to other tests run in the same
        // JVM.
        System.clearProperty("amap.location");
    }

    /** Opens the plus panel with its button and taps the tool entry with this code. */
    ChatPlusFragment tapTool(String code) {
        // click finds the input_plus view by name. The panel must then be visible with
        // friendFragment attached.
        driver.click("input_plus");
        assertNotNull(chat.friendFragment);
        assertEquals(View.VISIBLE, chat.panelLayout.getVisibility());
        // the tool page's grid: a finger taps the entry's icon
        android.widget.GridView grid = null;
        // The pager may hold several pages. The tool grid is the page whose gridView is backed by
        // PlusMenuAdapter; if several matched, the last would be used.
        ViewPager pager = chat.friendFragment.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.GridView g = pager.getChildAt(i).findViewById(R.id.gridView);
            if (g != null && g.getAdapter() instanceof app.chat.plus.PlusMenuAdapter) grid = g;
        }
        assertNotNull(grid);
        int pos = -1;
        // Grid items are EmojiItem objects whose code is the tool key. A code that is not found
        // fails with the code as the message.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (code.equals(((EmojiItem) grid.getAdapter().getItem(i)).code)) pos = i;
        }
        assertTrue(code, pos >= 0);
        driver.tap(driver.row(grid, pos).findViewById(R.id.item_imageView));
        // The camera tool needs a second click on toPhoto before a screen is started for a result.
        if ("camer".equals(code)) driver.click("toPhoto");
        return chat.friendFragment;
    }

    /** The document picker answers the plus panel's request with the file. */
    void pickDocument(File file) {
        // Takes the chat's oldest pending start-for-result, which must be the GET_CONTENT request.
        // Its own intent is answered with a file: Uri, and idle lets the result reach the
        // fragment.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Shadows.shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        driver.idle();
    }

    static MsgInfo sent(int msgType) {
        // Scans up to 100 messages of the bob–alice user conversation on the stub server. It
        // returns the first one of this type that alice sent, in history order, or null, so
        // callers poll it with waitFor.
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (m.msgType == msgType && m.senderId == ALICE) return m;
        }
        return null;
    }

    /** The shown row of bob's latest message of this type, once it has arrived in alice's chat. */
    MessageViewHolder received(int msgType) {
        // Polls the fragment's messages for bob's message of this type, keeping the last index
        // found. It then maps that position to its shown row; the cast fails if that row's holder
        // is not a MessageViewHolder.
        ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        int[] pos = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < h.messages.size(); i++) {
                if (h.messages.get(i).msg.msgType == msgType && h.messages.get(i).msg.senderId == BOB) pos[0] = i;
            }
            return pos[0] >= 0;
        }, WAIT));
        return (MessageViewHolder) h.historyList.getChildViewHolder(driver.row(h.historyList, pos[0]));
    }

    File file(String name, int size) throws Exception {
        // Fills size bytes with a pattern built from the index and the name length. For
        // "beach.jpg" (9 characters) byte 1 is 1*13 + 9 = 22. Files of equal size but different
        // name lengths therefore differ. The file goes in the app's external cache dir and
        // replaces any earlier one of that name.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 13 + name.length());
        File f = new File(driver.app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** A picked picture arrives in bob's history as an image whose path the server serves. */
    @Test
    public void pickedPictureArrivesAsServedImage() throws Exception {
        File picture = file("beach.jpg", 3000);
        // The file tool sends a picked picture as an IMAGE message. Its content is a path that
        // fetch turns back into the same 3000 bytes.
        tapTool("file");
        pickDocument(picture);
        assertTrue(driver.waitFor(() -> sent(MessageService.IMAGE) != null, WAIT));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), AppDriver.fetch(sent(MessageService.IMAGE).content));
    }

    /** A sent file is a file message; tapping it opens ActivityFileOpen, which downloads and opens it. */
    @Test
    public void fileMessageOpensThroughActivityFileOpen() throws Exception {
        File doc = file("minutes.pdf", 5000);
        tapTool("file");
        pickDocument(doc);
        assertTrue(driver.waitFor(() -> sent(MessageService.FILE) != null, WAIT));
        // FILE content is JSON; only file_name is checked. The whole object is then sent back
        // unchanged as bob, so alice's copy points at the same served file.
        JSONObject content = new JSONObject(sent(MessageService.FILE).content);
        assertEquals("minutes.pdf", content.getString("file_name"));

        // bob sends it back; alice taps the file message in her chat
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.FILE, content.toString());
        // Bob's echoed message must be in alice's fragment before received maps it to a shown row.
        assertTrue(driver.waitFor(() -> {
            for (PIMMsgInfo m : ActivityChatNewTest.history(chat).messages) {
                if (m.msg.msgType == MessageService.FILE && m.msg.senderId == BOB) return true;
            }
            return false;
        }, WAIT));
        driver.tap(received(MessageService.FILE).subContainer);
        // nextStarted gives the next started activity's intent within WAIT; the tap must have
        // started ActivityFileOpen.
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityFileOpen.class.getName(), open.getComponent().getClassName());
        ActivityFileOpen opener = (ActivityFileOpen) driver.open(open);
        // The opener downloads in the background. The wait ends only when its file has the full
        // 5000 bytes, so the content comparison never sees a partial file.
        assertTrue(driver.waitFor(() -> opener.file != null && opener.file.length() == 5000, WAIT));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(opener.file.toPath()));
        // Once the download is done, the opener starts a chooser that wraps an ACTION_VIEW of the
        // file.
        Intent view = driver.nextStarted(WAIT);
        assertNotNull(view);
        assertEquals(Intent.ACTION_CHOOSER, view.getAction());
        Intent target = view.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        // handed on through the project's FileProvider, from the download folder
        assertEquals("content://com.gardevo.provider", target.getData().getScheme() + "://" + target.getData().getAuthority());
        assertTrue(String.valueOf(target.getData()), target.getData().getPath().endsWith("/download/minutes.pdf"));
    }

    /** The place picked on the map goes out with its name and coordinates. */
    @Test
    public void locationCarriesPickedPlace() throws Exception {
        tapTool("location");
        // The location tool starts ActivitySendLocation for a result, and the test opens that
        // intent as the driver's current screen.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ActivitySendLocation.class.getName(), asked.intent.getComponent().getClassName());
        ActivitySendLocation map = (ActivitySendLocation) driver.open(asked.intent);
        // POIs arrive asynchronously. The museum is found by its label and its list row is tapped
        // before btnSure confirms.
        assertTrue(driver.waitFor(() -> map.poiList.size() > 0, WAIT));
        int museum = -1;
        for (int i = 0; i < map.poiList.size(); i++) {
            if ("故宫博物院".equals(map.poiList.get(i).label)) museum = i;
        }
        assertTrue(museum >= 0);
        ListView list = map.findViewById(R.id.listView);
        driver.tapRow(list, museum);
        driver.tap(map.findViewById(R.id.btnSure));
        // btnSure finishes the map screen. settle and idle let its result reach the chat before
        // the server is polled for the CUSTOMIZED message.
        assertTrue(map.isFinishing());
        driver.settle();
        driver.idle();
        assertTrue(driver.waitFor(() -> sent(MessageService.CUSTOMIZED) != null, WAIT));
        JSONObject json = new JSONObject(sent(MessageService.CUSTOMIZED).content);
        // The custom message is JSON with type "3" and the place under content. The coordinates
        // must be the picked POI's (39.916345, 116.397155) to within 1e-6, not the device position
        // set in setUp.
        assertEquals("3", json.getString("type"));
        JSONObject place = json.getJSONObject("content");
        assertEquals("故宫博物院", place.getString("name"));
        assertEquals(39.916345, place.getDouble("latitude"), 1e-6);
        assertEquals(116.397155, place.getDouble("longitude"), 1e-6);
    }
    /** The shown grid cell at this adapter position (0 is the camera tile). */
    ImageListAdapter.ImageListHolder cell(ActivityLocalImageList list, int position) {
        return (ImageListAdapter.ImageListHolder) list.recyclerView.getChildViewHolder(driver.row(list.recyclerView, position));
    }

    /** From the album: two pictures of the album, one picked in the grid and one in the preview, go out. */
    @Test
    public void albumPicksInGridAndPreviewAndSends() throws Exception {
        // MediaStoreHost.install lets the content resolver take the inserts below and answer the
        // picker's query. Both permissions are granted up front, so no prompt screen appears.
        MediaStoreHost.install();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File older = file("older.jpg", 2000), newer = file("newer.jpg", 2500);
        for (File f : new File[]{older, newer}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATE_TAKEN is set to the file length, 2000 and 2500, which gives the two pictures
            // distinct, ordered dates.
            row.put(MediaStore.Images.Media.DATE_TAKEN, f.length());
            driver.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        tapTool("photo");
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        ActivityLocalImageList list = (ActivityLocalImageList) driver.open(asked.intent);
        // Three items: the camera tile at 0 plus the two pictures.
        assertTrue(driver.waitFor(() -> list.adapter.getItemCount() == 3, WAIT));
        // Position 1 is selected through its selectImage control, which must enable rightText.
        // Position 2 is opened as a preview instead.
        driver.tap(cell(list, 1).selectImage);
        assertTrue(list.rightText.isEnabled());

        driver.tap(cell(list, 2).itemView);
        // permission requests (answered already, no screen) are passed over; the preview is the screen started
        ShadowActivity.IntentForResult preview = Shadows.shadowOf(list).getNextStartedActivityForResult();
        // Started intents with no component are passed over until the preview activity's intent
        // turns up.
        while (preview != null && preview.intent.getComponent() == null) {
            preview = Shadows.shadowOf(list).getNextStartedActivityForResult();
        }
        ActivityLocalImagePager pager = (ActivityLocalImagePager) driver.open(preview.intent);
        // The preview opens holding the grid's one selection. Tapping its badge adds the previewed
        // picture, making two.
        assertEquals(1, pager.selectedImages.size());
        driver.tap(pager.selectBadge);
        driver.tap(pager.sendButton);
        assertTrue(pager.isFinishing());
        driver.settle();
        // Sending closes the preview and, after settle, the grid screen as well.
        assertTrue(list.isFinishing());
        driver.idle();
        // The server must then hold two IMAGE messages. Their fetched sizes must sum to 2000 +
        // 2500 = 4500; sending one picture twice would give 4000 or 5000.
        assertTrue(driver.waitFor(() -> ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100).stream().filter(m -> m.msgType == MessageService.IMAGE).count() == 2, WAIT));
        long served = 0;
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (m.msgType == MessageService.IMAGE) served += AppDriver.fetch(m.content).length;
        }
        assertEquals(older.length() + newer.length(), served);
    }
    /** Opens the in-app camera from the plus panel; the device has a back camera whose surface is ready. */
    ActivityCamera openCamera(ShadowActivity.IntentForResult[] asked) {
        // Registers camera 0 as back-facing in the shadow camera and opens the camera screen
        // through the plus panel. It then calls each registered surface callback with created and
        // a 1080x1920 change, so the screen sees a ready preview surface. The start-for-result is
        // handed back through asked[0].
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        tapTool("camer");
        asked[0] = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        ActivityCamera camera = (ActivityCamera) driver.open(asked[0].intent);
        SurfaceHolder surface = camera.cameraView.getHolder();
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            c.surfaceCreated(surface);
            c.surfaceChanged(surface, 0, 1080, 1920);
        }
        return camera;
    }

    /** Holds the shutter for this long; whileHeld runs just before it is let go. */
    void shutter(ActivityCamera camera, long millis, Runnable whileHeld) throws InterruptedException {
        // DOWN and UP share the down time t, and UP is stamped t + millis. Between them the driver
        // runs in real time, so a 2600 ms hold really elapses. whileHeld runs before the release,
        // so what it prepares is in place when the press ends.
        long t = SystemClock.uptimeMillis();
        camera.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        driver.realTime = true;
        // A condition that is never true makes waitFor wait the whole duration; its false result
        // is ignored.
        driver.waitFor(() -> false, millis);
        driver.realTime = false;
        whileHeld.run();
        camera.shutterButton.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        driver.idle();
    }

    /** The camera screen closes with its result, which the chat receives. */
    void sendFromCamera(ActivityCamera camera, ShadowActivity.IntentForResult asked) {
        // a photo is saved behind a progress dialog, which takes the touch until it closes
        assertTrue(driver.waitFor(() -> driver.dialog() == null, WAIT));
        // sendButton finishes the camera screen; settle and idle then hand its result to the chat.
        driver.tap(camera.sendButton);
        assertTrue(camera.isFinishing());
        driver.settle();
        driver.idle();
    }

    /** A tap on the shutter takes a photo, which goes out as a picture. */
    @Test
    public void cameraPhotoIsSentAsPicture() throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ActivityCamera camera = openCamera(asked);
        // A device's camera answers takePicture on the thread that opened it (here the main
        // thread); Robolectric's answers on the calling one, so the app's task runs there.
        TaskExecutor tasks = TaskExecutor.getInstance();
        // The shared executor is replaced by one that posts each task to the main looper, and it
        // is restored in finally so later tests get the real pool. The lifecycle methods do
        // nothing, since nothing shuts the replacement down here.
        ExecutorService pool = tasks.executor;
        tasks.executor = new AbstractExecutorService() {
            public void execute(Runnable r) {
                new Handler(Looper.getMainLooper()).post(r);
            }
            public void shutdown() { }
            public List<Runnable> shutdownNow() { return null; }
            public boolean isShutdown() { return false; }
            public boolean isTerminated() { return false; }
            public boolean awaitTermination(long t, TimeUnit u) { return true; }
        };
        try {
            // A zero-length hold is a plain tap on the shutter.
            shutter(camera, 0, () -> { });
        } finally {
            tasks.executor = pool;
        }
        // The send button becomes visible once the photo is ready.
        assertTrue(driver.waitFor(() -> camera.sendButton.getVisibility() == View.VISIBLE, WAIT));
        sendFromCamera(camera, asked[0]);
        assertTrue(driver.waitFor(() -> sent(MessageService.IMAGE) != null, WAIT));
        assertTrue(AppDriver.fetch(sent(MessageService.IMAGE).content).length > 0);
    }

    /** A held shutter records a clip, which goes out as a video message and plays from the server. */
    @Test
    public void recordedVideoIsSentAndPlays() throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ActivityCamera camera = openCamera(asked);
        // The 7000 clip bytes are read once here and compared later with what the server and the
        // player hold.
        byte[] clip = Files.readAllBytes(file("clip.mp4", 7000).toPath());
        // the camera device writes its clip into the recorder's output, whose first frame the retriever gives
        shutter(camera, 2600, () -> {
            // Writes the clip into the recorder's output path and registers a 32x18 bitmap as that
            // path's frame at time 1, for the retriever to give as its first frame.
            String out = Shadows.shadowOf(camera.recorder.mediaRecorder).getOutputPath();
            try {
                Files.write(new File(out).toPath(), clip);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            ShadowMediaMetadataRetriever.addFrame(out, 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        });
        assertTrue(driver.waitFor(() -> camera.sendButton.getVisibility() == View.VISIBLE, WAIT));
        sendFromCamera(camera, asked[0]);
        assertTrue(driver.waitFor(() -> sent(MessageService.VIDEO) != null, WAIT));
        // A 2600 ms hold must give a recorded duration of at least 1.
        assertTrue(sent(MessageService.VIDEO).duration >= 1);
        JSONObject video = new JSONObject(sent(MessageService.VIDEO).content);
        // VIDEO content is JSON with video and snapshoot paths. The served video must equal the
        // clip byte for byte, and the snapshot must not be empty.
        assertArrayEquals(clip, AppDriver.fetch(video.getString("video")));
        assertTrue(AppDriver.fetch(video.getString("snapshoot")).length > 0);

        // alice taps her video in the chat: the player downloads it and plays it
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.VIDEO, sent(MessageService.VIDEO).content);
        driver.tap(((VideoHolder) received(MessageService.VIDEO)).videoCover);
        Intent play = driver.nextStarted(WAIT);
        assertEquals(ActivityPlayVideo.class.getName(), play.getComponent().getClassName());
        ActivityPlayVideo player = (ActivityPlayVideo) driver.open(play);
        // The player downloads to videoFile; the wait ends when its length equals the clip's 7000
        // bytes.
        assertTrue(driver.waitFor(() -> player.videoFile.length() == clip.length, WAIT));
        assertArrayEquals(clip, Files.readAllBytes(player.videoFile.toPath()));
        // Real time is on only while waiting for the video view to be given the downloaded file's
        // path.
        driver.realTime = true;
        assertTrue(driver.waitFor(() -> player.videoFile.getPath().equals(Shadows.shadowOf(player.videoView).getVideoPath()), WAIT));
        driver.realTime = false;
        // Save puts the played file in the gallery
        driver.tap(player.downButton);
        driver.idle();
        // PhotoViewActivityTest.scanned gives the file handed to the media scanner; it must be the
        // played file.
        assertEquals(player.videoFile.getPath(), PhotoViewActivityTest.scanned(driver).getPath());
    }
    /** carol's card picked among the contacts goes out; tapping a card opens that user's card screen. */
    @Test
    public void contactCardIsSentAndOpens() throws Exception {
        tapTool("idcard");
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        ActivityTaldeTec picker = (ActivityTaldeTec) driver.open(asked.intent);
        // Picker members are matched by count, which holds the user id. CAROL's row is tapped
        // through its holder's userLayout.
        assertTrue(driver.waitFor(() -> picker.members.stream().anyMatch(c -> c.count == CAROL), WAIT));
        int pos = -1;
        for (int i = 0; i < picker.members.size(); i++) {
            if (picker.members.get(i).count == CAROL) pos = i;
        }
        RecyclerView.ViewHolder row = picker.recyclerView.getChildViewHolder(driver.row(picker.recyclerView, pos));
        driver.tap(((SelectFriendAdapter.UserHolder) row).userLayout);
        driver.idle();
        // One tap both picks the contact and finishes the picker.
        assertTrue(picker.isFinishing());
        driver.settle();
        assertTrue(driver.waitFor(() -> sent(MessageService.CUSTOMIZED) != null, WAIT));
        JSONObject card = new JSONObject(sent(MessageService.CUSTOMIZED).content);
        // The card has type "15"; its content keys frientUserName and frientUserId carry the
        // nickname "Carol" and her uid.
        assertEquals("15", card.getString("type"));
        // the list shows (and the card carries) the nickname
        assertEquals("Carol", card.getJSONObject("content").getString("frientUserName"));
        assertEquals(CAROL, card.getJSONObject("content").getInt("frientUserId"));

        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.CUSTOMIZED, card.toString());
        driver.tap(received(MessageService.CUSTOMIZED).subContainer);
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityAttributeCardFriend.class.getName(), open.getComponent().getClassName());
        // The card screen gets the user id as the int extra id, read with 0 as the default.
        assertEquals(CAROL, open.getIntExtra("id", 0));
    }

    /** A web card (custom type 35) and a link message (type 11) open their addresses in the web screen. */
    @Test
    public void webCardAndLinkOpenTheirPages() throws Exception {
        // The toUrl of a type "35" custom message must reach the web screen unchanged as its url
        // extra.
        JSONObject page = new JSONObject().put("title", "Roster").put("introduction", "This week").put("toUrl", ServerUrls.appHost + "/h/roster");
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.CUSTOMIZED, new JSONObject().put("type", "35").put("content", page).toString());
        driver.tap(received(MessageService.CUSTOMIZED).subContainer);
        Intent open = driver.nextStarted(WAIT);
        assertEquals(ActivityWebTitle.class.getName(), open.getComponent().getClassName());
        assertEquals(ServerUrls.appHost + "/h/roster", open.getStringExtra("url"));

        // Message type 11 is sent raw with title and url. Its row must be a ChatLinkHolder, tapped
        // on contentLayout.
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, 11, new JSONObject().put("title", "Notice").put("url", ServerUrls.appHost + "/h/notice").toString());
        driver.tap(((ChatLinkHolder) received(11)).contentLayout);
        open = driver.nextStarted(WAIT);
        assertEquals(ActivityWebTitle.class.getName(), open.getComponent().getClassName());
        assertEquals(ServerUrls.appHost + "/h/notice", open.getStringExtra("url"));
    }
}
