package com.gardevo.activity.activity_chat_new;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.activity.activity_sharemsg_chat_info.ActivityShareMsgChatInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.chat.history.holder.ChatImageHolder;
import app.chat.history.holder.ChatSystemHolder;
import app.chat.history.holder.FileMessageViewHolder;
import app.chat.send.EmojiStore;
import app.share.message.ShareMessageCache;
import stub.World;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_at.ActivityAtUser;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.chat.history.holder.MessageViewHolder;
import app.chat.input.ChatHistoryFragment;
import stub.ImServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat: alice logs in, opens a chat as the app does (ActivityChatNew.launch) and
 * talks to bob (10002) or the group "Mobile release" (20001) through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChatNewTest {
    static final long WAIT = 8000;
    public static final int ALICE = 10001, BOB = 10002, GROUP = 20001;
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

    ActivityChatNew open(int id, int type) {
        return driver.openChat(id, type, WAIT);
    }

    public static ChatHistoryFragment history(ActivityChatNew chat) {
        return (ChatHistoryFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatHistory);
    }

    public static PIMMsgInfo shown(ActivityChatNew chat, String content) {
        for (PIMMsgInfo m : history(chat).messages) {
            if (m.msg != null && content.equals(m.msg.content)) return m;
        }
        return null;
    }

    /** The message with this content in viewer's conversation with (id, role) on the IM server. */
    static MsgInfo onServer(int viewer, int id, int role, String content) {
        for (MsgInfo m : ImServer.get().history(viewer, id, role, -1, 0, 100)) {
            if (content.equals(m.content)) return m;
        }
        return null;
    }

    /**
     * Long-presses the history row showing content and taps the menu entry of that status (1 recall,
     * 6 collect, ...), as the user would: a finger held on the row's message, then a tap on the entry.
     */
    public static void longPressMenu(ActivityChatNew chat, String content, int status) {
        AppDriver finger = fingers(chat);
        MessageViewHolder holder = row(chat, content);
        finger.longPress(holder.subContainer);
        for (int i = 0; i < holder.menuItems.size(); i++) {
            if (holder.menuItems.get(i).status == status) {
                finger.tapRow(holder.popupRecycler, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + status + " for " + content);
    }

    /** The history row showing content, scrolled into sight in the chat's list. */
    public static MessageViewHolder row(ActivityChatNew chat, String content) {
        ChatHistoryFragment h = history(chat);
        int pos = h.messages.indexOf(shown(chat, content));
        assertTrue(content, pos >= 0);
        View v = fingers(chat).row(h.historyList, pos);
        return (MessageViewHolder) h.historyList.getChildViewHolder(v);
    }

    /**
     * A finger on the chat's screen (its window, and the dialogs and popups over it), for the static
     * helpers that other tests call with the chat alone.
     */
    static AppDriver fingers(ActivityChatNew chat) {
        AppDriver finger = new AppDriver();
        finger.current = chat;
        return finger;
    }

    /** A typed text is sent, shows in the open history and is in bob's conversation. */
    @Test
    public void textAppearsInHistoryAndPeerSession() {
        ActivityChatNew chat = open(BOB, 1);
        driver.type("editEmojicon", "hello bob");
        driver.click("send");
        assertTrue(driver.waitFor(() -> onServer(BOB, ALICE, 1, "hello bob") != null, WAIT));
        assertTrue(driver.waitFor(() -> {
            PIMMsgInfo m = shown(chat, "hello bob");
            return m != null && !m.msg.msgId.endsWith("sending") && !m.msg.msgId.endsWith("send_err");
        }, WAIT));
        assertEquals(ALICE, onServer(BOB, ALICE, 1, "hello bob").senderId);
    }

    /** An empty or blank text is not sent. */
    @Test
    public void blankTextIsNotSent() {
        ActivityChatNew chat = open(BOB, 1);
        int before = history(chat).messages.size();
        driver.type("editEmojicon", "   ");
        driver.click("send");
        driver.waitFor(() -> false, 300);
        assertEquals(before, history(chat).messages.size());
        assertTrue(ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100).isEmpty());
    }

    /** A message bob sends arrives in the open chat. */
    @Test
    public void messageFromPeerArrivesInOpenChat() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hi alice");
        assertTrue(driver.waitFor(() -> shown(chat, "hi alice") != null, WAIT));
        assertEquals(BOB, shown(chat, "hi alice").msg.senderId);
    }

    /** A message bob sends to someone else does not show in alice's chat with bob. */
    @Test
    public void messageOfAnotherConversationStaysOut() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, GROUP, ImServer.ROLE_TRIBE, "to the group");
        driver.waitFor(() -> false, 300);
        assertEquals(null, shown(chat, "to the group"));
    }

    /** Recalling a sent text replaces it in alice's chat and in bob's conversation. */
    @Test
    public void recallReplacesMessageOnBothSides() {
        ActivityChatNew chat = open(BOB, 1);
        driver.type("editEmojicon", "oops");
        driver.click("send");
        assertTrue(driver.waitFor(() -> onServer(BOB, ALICE, 1, "oops") != null, WAIT));
        String msgId = onServer(BOB, ALICE, 1, "oops").msgId;
        assertTrue(driver.waitFor(() -> shown(chat, "oops") != null && msgId.equals(shown(chat, "oops").msg.msgId), WAIT));
        longPressMenu(chat, "oops", 1);
        assertTrue(driver.waitFor(() -> {
            for (PIMMsgInfo m : history(chat).messages) {
                if (msgId.equals(m.msg.msgId)) return m.msg.msgType == 14;
            }
            return false;
        }, WAIT));
        // bob's copy is a recall notice now
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (msgId.equals(m.msgId)) assertEquals(14, m.msgType);
        }
    }

    /** Typing "@" in the group opens the member list; the picked member goes out as a mention. */
    @Test
    public void mentionPicksMemberAndSendsToken() {
        ActivityChatNew chat = open(GROUP, 2);
        assertTrue(driver.waitFor(() -> app.chat.send.EmojiStore.getInstance().emojiGroups.size() == 3, WAIT));
        driver.type("editEmojicon", "look @");
        Intent at = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAtUser.class.getName(), at.getComponent().getClassName());
        ActivityAtUser picker = (ActivityAtUser) driver.open(at);
        int bob = -1;
        for (int i = 0; i < picker.members.size(); i++) {
            if (picker.members.get(i).uid == BOB) bob = i;
        }
        assertTrue(bob >= 0);
        assertEquals(2, picker.members.size());
        // each row reads the member's name in the group
        assertEquals("Bob", ((TextView) driver.row(picker.recyclerView, bob).findViewById(R.id.nick)).getText().toString());
        assertEquals("Carol", ((TextView) driver.row(picker.recyclerView, 1 - bob).findViewById(R.id.nick)).getText().toString());
        driver.tapRow(picker.recyclerView, bob);
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertNotNull(result);
        driver.settle();
        driver.idle();
        assertEquals("look @Bob ", chat.buttonFragment.editText.getText().toString());
        driver.click("send");
        assertTrue(String.valueOf(ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100).size()), driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100)) {
                if (m.content.contains("[#@" + BOB + "@@#]")) return true;
            }
            return false;
        }, WAIT));
        assertFalse(ImServer.get().history(ALICE, GROUP, ImServer.ROLE_TRIBE, -1, 0, 100).get(0).content.contains("@Bob"));
    }

    /** A friend's chat shows the remark as its title and the history with that friend. */
    @Test
    public void friendChatShowsRemarkAndHistory() {
        World.get().friendOf(ALICE, BOB).remark = "Bobby";
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "earlier");
        ActivityChatNew chat = open(BOB, 1);
        TextView title = chat.findViewById(R.id.title);
        assertTrue(driver.waitFor(() -> "Bobby".contentEquals(title.getText()), WAIT));
        assertTrue(driver.waitFor(() -> shown(chat, "earlier") != null, WAIT));
    }

    /** A group's chat shows its member count in the title and loads its members. */
    @Test
    public void groupChatShowsCountAndMembers() {
        ActivityChatNew chat = open(GROUP, 2);
        TextView title = chat.findViewById(R.id.title);
        assertTrue(driver.waitFor(() -> "群聊(3)".contentEquals(title.getText()), WAIT));
        assertTrue(driver.waitFor(() -> EmojiStore.getInstance().emojiGroups.size() == 3, WAIT));
        assertFalse(chat.isChatUnavailable());
    }

    /** Copy puts the text on the clipboard. */
    @Test
    public void copyPutsTextOnClipboard() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "copy me");
        assertTrue(driver.waitFor(() -> shown(chat, "copy me") != null, WAIT));
        longPressMenu(chat, "copy me", 2);
        ClipboardManager cm = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Delete removes bob's message from alice's chat and her copy only. */
    @Test
    public void deleteRemovesLocalCopy() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "drop me");
        assertTrue(driver.waitFor(() -> shown(chat, "drop me") != null, WAIT));
        longPressMenu(chat, "drop me", 3);
        assertTrue(driver.waitFor(() -> shown(chat, "drop me") == null, WAIT));
        assertEquals(null, onServer(ALICE, BOB, 1, "drop me"));
        assertNotNull(onServer(BOB, ALICE, 1, "drop me"));
    }

    /** Two selected messages go to the share screen as one chat record. */
    @Test
    public void selectedMessagesForwardAsOneRecord() throws Exception {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "first");
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "second");
        assertTrue(driver.waitFor(() -> shown(chat, "second") != null, WAIT));
        longPressMenu(chat, "first", 5);
        driver.idle();
        assertEquals(View.VISIBLE, chat.buttonFragment.moreShareEditLayout.getVisibility());
        MessageViewHolder second = row(chat, "second");
        assertEquals(View.VISIBLE, second.checkBox.getVisibility());
        driver.tap(second.checkBox);
        driver.click("moreSelectToOther");
        driver.tap(chat.buttonFragment.allMsgButton);
        Intent share = driver.nextStarted(WAIT);
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        List<PIMMsgInfo> cached = ShareMessageCache.getInstance().messages;
        assertEquals(1, cached.size());
        String record = cached.get(0).msg.content;
        JSONObject body = new JSONObject(record);
        assertEquals("25", body.getString("type"));
        assertEquals("first", new JSONObject(body.getJSONArray("content").getString(0)).getString("content"));
        assertEquals("second", new JSONObject(body.getJSONArray("content").getString(1)).getString("content"));
    }

    /** Collect in multi-select with no message ticked closes its progress dialog. */
    @Test
    public void collectWithNothingSelectedClosesProgress() {
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "first");
        assertTrue(driver.waitFor(() -> shown(chat, "first") != null, WAIT));
        longPressMenu(chat, "first", 5);
        driver.tap(row(chat, "first").checkBox);
        assertTrue(ShareMessageCache.getInstance().messages.isEmpty());
        driver.click("layoutCollect");
        assertTrue(driver.waitFor(() -> driver.dialog() == null, WAIT));
    }

    /** A chat record bob forwards opens with its messages. */
    @Test
    public void forwardedRecordOpensWithItsMessages() throws Exception {
        JSONArray items = new JSONArray();
        for (String text : new String[]{"one", "two"}) {
            MsgInfo m = new MsgInfo();
            m.msgType = 1;
            m.content = text;
            m.senderId = BOB;
            m.senderName = "Bob Reed";
            items.put(new Gson().toJson(m));
        }
        JSONObject info = new JSONObject().put("title", "Bob's chat").put("content", "Bob Reed:one");
        String record = new JSONObject().put("type", "25").put("content", items).put("info", info).toString();
        ActivityChatNew chat = open(BOB, 1);
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.CUSTOMIZED, record);
        assertTrue(driver.waitFor(() -> shown(chat, record) != null, WAIT));
        driver.tap(row(chat, record).subContainer);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityShareMsgChatInfo);
        ActivityShareMsgChatInfo detail = (ActivityShareMsgChatInfo) shown;
        assertEquals(2, detail.chatAdapter.getItemCount());
        assertEquals("two", ((MsgInfo) detail.msgList.get(1)).content);
        // an entry of the record is collected from its own long-press menu
        app.chat.menu.MessageViewHolder item = (app.chat.menu.MessageViewHolder)
                detail.recyclerView.getChildViewHolder(driver.row(detail.recyclerView, 0));
        driver.longPress(item.contentLayout);
        assertNotNull(item.recyclerView.getLayoutManager());
        int collect = -1;
        for (int i = 0; i < item.menuItems.size(); i++) {
            if (item.menuItems.get(i).index == 6) collect = i;
        }
        assertTrue(collect >= 0);
        driver.tapRow(item.recyclerView, collect);
        assertTrue(driver.waitFor(() -> {
            for (World.Favourite f : World.get().favourites) {
                if (f.userId == ALICE && f.content.contains("one")) return true;
            }
            return false;
        }, WAIT));
    }

    /** A text the server refused shows as failed; resend takes it out and sends it again. */
    @Test
    public void failedTextIsResent() {
        ActivityChatNew chat = open(GROUP, 2);
        assertTrue(driver.waitFor(() -> EmojiStore.getInstance().emojiGroups.size() == 3, WAIT));
        // the server drops alice from the group without telling the app: the send is refused
        World.Member me = World.get().groupById(GROUP).members.remove(ALICE);
        driver.type("editEmojicon", "again");
        driver.click("send");
        assertTrue(driver.waitFor(() -> shown(chat, "again") != null && shown(chat, "again").msg.msgId.endsWith("send_err"), WAIT));
        World.get().groupById(GROUP).members.put(ALICE, me);
        MessageViewHolder failed = row(chat, "again");
        assertEquals(View.VISIBLE, failed.sendErrorIcon.getVisibility());
        driver.tap(failed.sendErrorIcon);
        driver.tap(failed.resendPopup.contentView.findViewById(R.id.textView));
        assertTrue(driver.waitFor(() -> onServer(BOB, GROUP, 2, "again") != null, WAIT));
        assertTrue(driver.waitFor(() -> {
            int n = 0;
            for (PIMMsgInfo m : history(chat).messages) {
                if ("again".equals(m.msg.content)) n++;
            }
            return n == 1 && !shown(chat, "again").msg.msgId.endsWith("send_err");
        }, WAIT));
    }

    /** A picture still uploading when alice opens another chat goes to the chat it was sent in. */
    @Test
    public void pictureUploadedAfterSwitchingChatsGoesToItsChat() throws Exception {
        ActivityChatNew chat = open(BOB, 1);
        File picture = new File(driver.app.getExternalCacheDir(), "beach.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        driver.click("input_plus");
        driver.tap(((View) driver.viewWithText(chat.getString(R.string.getfile)).getParent()).findViewById(R.id.item_imageView));
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // the busy server holds the upload until alice is in the group's chat
        synchronized (World.get()) {
            Shadows.shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            open(GROUP, 2);
        }
        assertTrue(driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
                if (m.msgType == MessageService.IMAGE) return true;
            }
            return false;
        }, WAIT));
    }

    /** The group dissolved while its chat is open closes the chat. */
    @Test
    public void dissolvedGroupClosesChat() {
        ActivityChatNew chat = open(GROUP, 2);
        World.get().dissolve(GROUP);
        assertTrue(driver.waitFor(chat::isFinishing, WAIT));
    }

    /** In the chat of a group alice has left, a text is not sent and she is told why. */
    @Test
    public void leftGroupBlocksSending() {
        World.get().removeMember(GROUP, ALICE);
        ActivityChatNew chat = open(GROUP, 2);
        assertTrue(driver.waitFor(chat::isChatUnavailable, WAIT));
        driver.type("editEmojicon", "anyone?");
        driver.click("send");
        driver.idle();
        assertEquals("你已不在此群", ShadowToast.getTextOfLatestToast());
        assertEquals(null, onServer(BOB, GROUP, 2, "anyone?"));
    }

    /** The title icon opens the group's or the friend's chat settings. */
    @Test
    public void titleIconOpensChatSettings() {
        ActivityChatNew group = open(GROUP, 2);
        driver.click("right_btn");
        assertEquals(ActivityAttributeCardGroup.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());
        ActivityChatNew.launch(group, BOB, 1);
        driver.follow(WAIT, null);
        driver.click("right_btn");
        assertEquals(ActivityFriendSet.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());
    }

    /** A pass-through notice (1100, not JSON) shows as a centred system row with no menu. */
    @Test
    public void noticeShowsAsSystemRow() {
        ImServer.get().sendAs(BOB, GROUP, ImServer.ROLE_TRIBE, 1100, "Carol Lane joined");
        ActivityChatNew chat = open(GROUP, 2);
        assertTrue(driver.waitFor(() -> shown(chat, "Carol Lane joined") != null, WAIT));
        MessageViewHolder holder = row(chat, "Carol Lane joined");
        assertTrue(holder instanceof ChatSystemHolder);
        assertEquals("Carol Lane joined", ((ChatSystemHolder) holder).systemText.getText().toString());
        driver.longPress(holder.subContainer);
        assertTrue(holder.menuItems.isEmpty());
    }

    /** A file message of up to 1000 bytes shows its size in bytes. */
    @Test
    public void smallFileSizeShowsInBytes() {
        ActivityChatNew chat = open(BOB, 1);
        String file = "{\"remote_path\":\"/uploadfiles/im/imuser/other/a.pdf\",\"size\":10,\"file_name\":\"a.pdf\"}";
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.FILE, file);
        assertTrue(driver.waitFor(() -> shown(chat, file) != null, WAIT));
        FileMessageViewHolder holder = (FileMessageViewHolder) row(chat, file);
        assertEquals("10 B", holder.fileSizeText.getText().toString());
    }

    /** A long press on a picture or a file shows the message menu and opens nothing. */
    @Test
    public void longPressOnPictureOrFileShowsMenuOnly() {
        ActivityChatNew chat = open(BOB, 1);
        String pic = "/uploadfiles/im/imuser/pic/one.png";
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.IMAGE, pic);
        assertTrue(driver.waitFor(() -> shown(chat, pic) != null, WAIT));
        ChatImageHolder holder = (ChatImageHolder) row(chat, pic);
        driver.longPress(holder.imageView);
        assertTrue(holder.longClickPopup != null && holder.longClickPopup.isShowing());
        assertEquals(null, driver.nextStarted(1000));
        holder.longClickPopup.dismiss();
        String file = "{\"remote_path\":\"/uploadfiles/im/imuser/other/a.pdf\",\"size\":10,\"file_name\":\"a.pdf\"}";
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.FILE, file);
        assertTrue(driver.waitFor(() -> shown(chat, file) != null, WAIT));
        MessageViewHolder fileRow = row(chat, file);
        driver.longPress(fileRow.subContainer);
        assertTrue(fileRow.longClickPopup != null && fileRow.longClickPopup.isShowing());
        assertEquals(null, driver.nextStarted(1000));
    }

    /** In the new_version chat, an emoji code in a received text shows as one image over the whole code, no stray "]". */
    @Test
    public void receivedEmojiCodeShowsAsOneWholeImage() {
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hi [wave]");
        com.gardevo.new_version.activity_chat_new.ActivityChatNew.startChat(driver.current, BOB, 1);
        driver.follow(WAIT, null);
        assertTrue(driver.waitFor(() -> driver.viewWithText("hi [wave]") != null, WAIT));
        android.text.Spanned text = (android.text.Spanned) ((TextView) driver.viewWithText("hi [wave]")).getText();
        android.text.style.ImageSpan[] spans = text.getSpans(0, text.length(), android.text.style.ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
    }

    /** The keyboard's send action (no key event) in the chat input tells how to send, without a crash. */
    @Test
    public void keyboardActionOnInputDoesNotCrash() {
        ActivityChatNew chat = open(BOB, 1);
        driver.type("editEmojicon", "hi");
        chat.buttonFragment.editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        driver.idle();
        assertEquals(chat.getString(R.string.btnenter), ShadowToast.getTextOfLatestToast());
    }
}
