/*
 * Exercises FileUtils' message rules with hand-built MsgInfo objects: row view types for plain,
 * custom (500) and system messages, menu suppression, preview text, collect type and content, file
 * icons by suffix, and the intent that installApk starts. Each assertion feeds in a type and
 * content and checks one derived value.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.chat.send.MsgEntry;

/** The apk install, and the message rules the chat screens rest on: row view types, previews, collect forms. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * Builds a bare message with only type and content set, so every other field keeps its
     * default; senderRole is changed only where a test needs it.
     */
    static MsgInfo msg(int type, String content) {
        MsgInfo m = new MsgInfo();
        m.msgType = type;
        m.content = content;
        return m;
    }

    /**
     * Wraps a message the way the collect methods take it, inside a PIMMsgInfo inside a MsgEntry.
     */
    static MsgEntry entry(MsgInfo m) {
        MsgEntry e = new MsgEntry();
        e.msgInfo = new PIMMsgInfo();
        e.msgInfo.msg = m;
        return e;
    }

    @Test
    public void viewTypeOfPlainMessagesIsTheirMsgType() {
        assertEquals(1, FileUtils.getMessageType(msg(1, "hi")));
        assertEquals(2, FileUtils.getMessageType(msg(2, "/up/a.jpg")));
        assertEquals(10, FileUtils.getMessageType(msg(10, "{}")));
        assertEquals(14, FileUtils.getMessageType(msg(14, "")));
    }

    @Test
    public void customMessagesMapByTheirJsonType() {
        // For type 500 the JSON type string picks the view type, for example "3" gives 88. An
        // unlisted type "99", or content that is not JSON, falls back to 1.
        assertEquals(88, FileUtils.getMessageType(msg(500, "{\"type\":\"3\",\"content\":{}}")));
        assertEquals(22, FileUtils.getMessageType(msg(500, "{\"type\":\"15\"}")));
        assertEquals(24, FileUtils.getMessageType(msg(500, "{\"type\":\"25\"}")));
        assertEquals(23, FileUtils.getMessageType(msg(500, "{\"type\":\"35\"}")));
        assertEquals(1, FileUtils.getMessageType(msg(500, "{\"type\":\"99\"}")));
        assertEquals(1, FileUtils.getMessageType(msg(500, "not json")));
    }

    @Test
    public void systemRowsAndNoMenuForThem() {
        MsgInfo notice = msg(1, "hello");
        // A sender role of 300 turns even a text message into a 234 row, and that row gets no
        // menu.
        notice.senderRole = 300;
        assertEquals(234, FileUtils.getMessageType(notice));
        assertEquals(234, FileUtils.getMessageType(msg(1100, "group renamed")));
        // Type 1100 content becomes a 234 row, but here content that parses as JSON with type 2001
        // yields 1 instead.
        assertEquals(1, FileUtils.getMessageType(msg(1100, "{\"type\":\"2001\"}")));
        assertTrue(FileUtils.isMenuDisabled(notice));
        assertTrue(FileUtils.isMenuDisabled(msg(14, "")));
        assertFalse(FileUtils.isMenuDisabled(msg(1, "hi")));
    }

    @Test
    public void previewNamesMediaAndCustomMessages() {
        assertEquals("消息已撤回", FileUtils.getMsgPreview(14, "x"));
        assertEquals("[图片]", FileUtils.getMsgPreview(2, "/up/a.jpg"));
        assertEquals("[位置信息]", FileUtils.getMsgPreview(500, "{\"type\":\"3\"}"));
        assertEquals("[名片信息]", FileUtils.getMsgPreview(500, "{\"type\":\"15\"}"));
        // A text message whose JSON has type 101 previews as its content field, not as the raw
        // JSON.
        assertEquals("todo", FileUtils.getMsgPreview(1, "{\"type\":\"101\",\"content\":\"todo\"}"));
        assertEquals("hi", FileUtils.getMsgPreview(1, "hi"));
    }

    @Test
    public void collectTypeAndContentFollowTheCollectList() throws Exception {
        MsgInfo map = msg(500, "{\"type\":\"3\",\"content\":{\"name\":\"Park\",\"latitude\":1.5,\"longitude\":2.5}}");
        // A location message (500 with type "3") collects as type 6 and keeps its JSON, so the
        // place name survives.
        assertEquals(6, FileUtils.getCollectType(entry(map)));
        assertEquals("Park", new JSONObject(FileUtils.getCollectContent(entry(map))).getString("name"));

        MsgInfo image = msg(2, "/up/a.jpg");
        assertEquals(2, FileUtils.getCollectType(entry(image)));
        JSONObject imageContent = new JSONObject(FileUtils.getCollectContent(entry(image)));
        assertEquals("/up/a.jpg", imageContent.getString("img_url"));
        assertEquals(0, imageContent.getInt("duration"));

        MsgInfo text = msg(1, "note");
        assertEquals(9, FileUtils.getCollectType(entry(text)));
        assertEquals("note", FileUtils.getCollectContent(entry(text)));
    }

    @Test
    public void fileIconBySuffixIgnoringCase() {
        // Suffix matching ignores case, so .DOCX maps to the word icon; an unknown suffix gets the
        // fallback icon.
        assertEquals(com.gardevo.R.mipmap.img_chat_word, FileUtils.getFileIcon("/a/REPORT.DOCX"));
        assertEquals(com.gardevo.R.mipmap.img_chat_unknow, FileUtils.getFileIcon("a.bin"));
    }

    @Test
    public void installApkOpensTheInstallerOnTheProvidersUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two bytes are enough, since only the started intent is checked and no install happens.
        File apk = new File(FileUtils.getDownloadDir(app) + "2.0app_version.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }

        FileUtils.installApk(app, apk);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The apk is handed over as a content URI of the app's file provider, with read permission
        // granted.
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.gardevo.provider", intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
