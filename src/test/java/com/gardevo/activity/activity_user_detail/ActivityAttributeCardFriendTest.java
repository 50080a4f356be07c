/*
 * Covers the user card, ActivityAttributeCardFriend, as alice after a full login to the main
 * screen. setUp finds the contacts fragment among the main screen's items and waits until bob's
 * row appears. openCard starts a card and waits until it has loaded the user as a friend, while
 * shownCard only checks which activity opened. The tests reach the card from contacts or from a
 * chat, then check adding, sharing, calling, renaming, deleting and the QR code. They also send
 * pass-through messages that reload the contacts list. Results are read back from the World and
 * ImServer stubs and from the contacts rows.
 */
package com.gardevo.activity.activity_user_detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.activity.activity_zcode.ActivityZCode;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.chat.history.holder.MessageViewHolder;
import app.chat.input.ChatHistoryFragment;
import app.friends.list.FriendListAdapter;
import app.friends.list.FriendListFragment;
import app.share.message.ShareMessageCache;
import app.spi.menu.MenuItem;
import stub.ImServer;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user card: alice opens bob's card as the contacts list does.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAttributeCardFriendTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002, DAVE = 10004;
    AppDriver driver;
    ActivityMain main;
    FriendListFragment contacts;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        main = driver.loginToMain("alice", "alice123", WAIT);
        // The last item whose fragment is a FriendListFragment is kept; every helper and test
        // below relies on contacts being set here.
        for (MenuItem item : main.itemDatas) {
            if (item.fragment instanceof FriendListFragment) contacts = (FriendListFragment) item.fragment;
        }
        assertTrue(driver.waitFor(() -> row(contacts, BOB) != null, WAIT));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    static ContactSortKey row(FriendListFragment f, int id) {
        for (ContactSortKey k : f.friendItems) {
            // A row belongs to a user when its sortIndex is 0 and its count equals that user's id;
            // rows with another sortIndex are never returned.
            if (k.sortIndex == 0 && k.count == id) return k;
        }
        return null;
    }

    ActivityAttributeCardFriend openCard(int id) {
        ActivityAttributeCardFriend.start(main, id, false);
        ActivityAttributeCardFriend card = shownCard();
        // openCard waits for isFriend as well, so it suits only friends; the dave test starts the
        // card directly and checks isFriend itself.
        assertTrue(driver.waitFor(() -> card.friendInfo != null && card.isFriend, WAIT));
        return card;
    }

    ActivityAttributeCardFriend shownCard() {
        Activity shown = driver.follow(WAIT, null);
        // The shown activity is put into the failure message, so a wrong screen is named in the
        // report.
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardFriend);
        return (ActivityAttributeCardFriend) shown;
    }

    /** The avatar of bob's row in contacts opens his card; its chat button opens the chat. */
    @Test
    public void cardFromContactsShowsUserAndOpensChat() {
        // The row's index in friendItems is taken before any taps and is used as the recycler
        // position of bob's row.
        int pos = contacts.friendItems.indexOf(row(contacts, BOB));
        // past the start picture by its skip word, then the Contacts tab and bob's avatar in his row
        driver.tap(main.jumpText);
        // Steps through the main screen's items until it reaches the one holding contacts; that
        // index is the tab row tapped next.
        int tab = 0;
        while (main.itemDatas.get(tab).fragment != contacts) tab++;
        driver.tapRow(main.gg_content, tab);
        driver.tap(((FriendListAdapter.ContactViewHolder) contacts.recyclerView.getChildViewHolder(
                driver.row(contacts.recyclerView, pos))).avatar);
        ActivityAttributeCardFriend card = shownCard();
        assertTrue(driver.waitFor(() -> "Bob Reed".contentEquals(card.nameView.getText()), WAIT));
        assertEquals("5550102", card.phoneView.getText().toString());
        driver.click("chat");
        Activity chat = driver.follow(WAIT, null);
        assertTrue(String.valueOf(chat), chat instanceof ActivityChatNew);
        assertEquals(BOB, ((ActivityChatNew) chat).chatId);
    }

    /** bob's avatar in the chat opens his card; its chat button goes back to that chat. */
    @Test
    public void cardFromChatReturnsToChat() {
        ActivityChatNew chat = driver.openChat(BOB, 1, WAIT);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "see my card");
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "see my card") != null, WAIT));
        ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        int pos = h.messages.indexOf(ActivityChatNewTest.shown(chat, "see my card"));
        // Called for its effect of laying out the row, because findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        driver.row(h.historyList, pos);
        MessageViewHolder holder = (MessageViewHolder) h.historyList.findViewHolderForAdapterPosition(pos);
        driver.tap(holder.leftAvatar);
        ActivityAttributeCardFriend card = shownCard();
        assertTrue(card.fromChat);
        assertTrue(driver.waitFor(() -> "Bob Reed".contentEquals(card.nameView.getText()), WAIT));
        driver.click("chat");
        // From a chat, the chat button finishes the card, and nothing new may start within 300 ms,
        // so the existing chat is the one that shows again.
        assertTrue(card.isFinishing());
        assertEquals(null, driver.nextStarted(300));
    }

    /** On dave's card (not a friend) "add" sends a request with the typed verification text. */
    @Test
    public void addFromCardSendsVerificationText() {
        World.get().userById(DAVE).isValidate = "1";
        ActivityAttributeCardFriend.start(main, DAVE, false);
        ActivityAttributeCardFriend card = shownCard();
        assertTrue(driver.waitFor(() -> card.friendInfo != null, WAIT));
        assertFalse(card.isFriend);
        assertEquals(card.getString(R.string.addUserToFriend), card.addDeleteButton.getText().toString());
        driver.click("add_delete");
        card.codeEdit.setText("alice from sales");
        driver.tap(card.codeDialog.positiveButton);
        assertTrue(driver.waitFor(() -> !World.get().validates.isEmpty(), WAIT));
        // The newest request is the one this tap sent, so the last entry is read.
        World.Validate request = World.get().validates.get(World.get().validates.size() - 1);
        assertEquals(ALICE, request.fromUserId);
        assertEquals(DAVE, request.toUserId);
        assertEquals("alice from sales", request.content);
        // After the request is sent, the button switches from the addUserToFriend text to the
        // add_friend text.
        assertTrue(driver.waitFor(() -> card.getString(R.string.add_friend).contentEquals(card.addDeleteButton.getText()), WAIT));
    }

    /** "share card" in bob's card menu hands his card (custom type 15) to the share screen, which sends it on as a forwarded message. */
    @Test
    public void shareCardGoesToShareScreen() throws Exception {
        ActivityAttributeCardFriend card = openCard(BOB);
        assertTrue(driver.waitFor(() -> card.friendCard != null, WAIT));
        driver.click("friend_set");
        int share = -1;
        for (int i = 0; i < card.menuItems.size(); i++) {
            // The menu entry with sortOrder 1 is taken as share; if several match, the last one
            // wins.
            if (card.menuItems.get(i).sortOrder == 1) share = i;
        }
        driver.tapRow(card.setListView, share);
        Intent intent = driver.nextStarted(WAIT);
        assertEquals(ActivityShare.class.getName(), intent.getComponent().getClassName());
        assertEquals("app_share", intent.getAction());
        // The card is handed over through the ShareMessageCache singleton, not the intent, so
        // exactly one cached message is expected.
        assertEquals(1, ShareMessageCache.getInstance().messages.size());
        MsgInfo cached = ShareMessageCache.getInstance().messages.get(0).msg;
        assertEquals(MessageService.CUSTOMIZED, cached.msgType);
        org.json.JSONObject body = new org.json.JSONObject(cached.content);
        assertEquals("15", body.getString("type"));
        // The keys are spelled frientUserId and frientUserName in the body being checked, and they
        // must match it exactly.
        assertEquals(BOB, body.getJSONObject("content").getInt("frientUserId"));
        assertEquals("Bob Reed", body.getJSONObject("content").getString("frientUserName"));
    }

    /** Pass-through 1100 messages reload contacts (2002: dave added) and remove a row (2003: bob gone). */
    @Test
    public void passThroughUpdatesContacts() {
        // The friendship is added on the server first, so the contacts reload triggered by the
        // 2002 message finds dave.
        World.get().addFriends(ALICE, DAVE);
        // The JSON body carries the sub-type (2002 here, 2003 below) and the sender's id as
        // fromId.
        ImServer.get().sendAs(DAVE, ALICE, ImServer.ROLE_USER, 1100, "{\"type\":\"2002\",\"fromId\":" + DAVE + "}");
        assertTrue(driver.waitFor(() -> row(contacts, DAVE) != null, WAIT));
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, 1100, "{\"type\":\"2003\",\"fromId\":" + BOB + "}");
        assertTrue(driver.waitFor(() -> row(contacts, BOB) == null, WAIT));
        // Dave must still be listed, so the 2003 message removes only bob's row, not the whole
        // list.
        assertTrue(row(contacts, DAVE) != null);
    }

    /** The call button on bob's card opens the dialer with his number. */
    @Test
    public void callOpensDialerWithNumber() {
        ActivityAttributeCardFriend card = openCard(BOB);
        assertTrue(driver.waitFor(() -> card.friendCard != null, WAIT));
        driver.click("call_phone");
        // Read straight from Robolectric's record of started activities, since a dial intent is
        // not one of the app's own screens.
        Intent dial = Shadows.shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550102", dial.getDataString());
    }

    /** A remark set on the card renames bob in contacts and titles his chat. */
    @Test
    public void remarkShowsInContactsAndChatTitle() {
        ActivityAttributeCardFriend card = openCard(BOB);
        driver.tap(card.findViewById(R.id.setRemarkName));
        // Lets the main looper run so that the remark dialog and its edit field exist before text
        // is set.
        driver.idle();
        card.remarkEdit.setText("Bobby");
        driver.tap(card.remarkDialog.positiveButton);
        assertTrue(driver.waitFor(() -> "Bobby".equals(World.get().friendOf(ALICE, BOB).remark), WAIT));
        // Both the server's friend record and the contacts row must show the new remark.
        assertTrue(driver.waitFor(() -> "Bobby".equals(row(contacts, BOB).name), WAIT));

        ActivityChatNew.launch(card, BOB, 1);
        Activity chat = driver.follow(WAIT, null);
        assertTrue(String.valueOf(chat), chat instanceof ActivityChatNew);
        assertTrue(driver.waitFor(() -> "Bobby".equals(((TextView) chat.findViewById(R.id.title)).getText().toString()), WAIT));
    }

    /** Deleting bob on his card removes him on the server and his row in contacts. */
    @Test
    public void deleteFriendRemovesTheRow() {
        ActivityAttributeCardFriend card = openCard(BOB);
        // The action dialog is opened directly, and idle lets it show before its confirm button is
        // tapped.
        card.showFriendActionDialog();
        driver.idle();
        driver.tap(card.deleteDialog.positiveButton);
        assertTrue(driver.waitFor(() -> !World.get().areFriends(ALICE, BOB), WAIT));
        assertTrue(driver.waitFor(() -> row(contacts, BOB) == null, WAIT));
        assertTrue(card.isFinishing());
        // The friendship must be gone in both directions on the server, not only alice's side.
        assertFalse(World.get().areFriends(BOB, ALICE));
    }

    /** The QR code button on bob's card shows his card with his own code, not alice's. */
    @Test
    public void qrCodeShowsTheFriendsOwnCode() {
        openCard(BOB);
        driver.click("toZCode");
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityZCode);
        ActivityZCode code = (ActivityZCode) shown;
        // The expected value is bob's QR image path on the app host, built from his id.
        String bobs = ServerUrls.appHost + "/qrcode/user/" + BOB + ".png";
        assertTrue(driver.waitFor(() -> bobs.equals(code.userId), WAIT));
        // A full second passes and the value is checked again, so a later overwrite with another
        // user's code, such as alice's, would fail the test.
        driver.waitFor(() -> false, 1000);
        assertEquals(bobs, code.userId);
    }
}
