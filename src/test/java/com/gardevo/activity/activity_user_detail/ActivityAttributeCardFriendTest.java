package com.gardevo.activity.activity_user_detail;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.businesscard.ContactSortKey;
import app.friends.list.FriendListFragment;
import app.spi.menu.MenuItem;
import stub.World;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user card (JOBS F3, F5, F6): alice opens bob's card as the contacts list does.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAttributeCardFriendTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
    AppDriver driver;
    ActivityMain main;
    FriendListFragment contacts;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        main = (ActivityMain) driver.loginFromStart("alice", "alice123", WAIT);
        driver.waitFor(() -> main.itemDatas.size() > 0, WAIT);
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
            if (k.sortIndex == 0 && k.count == id) return k;
        }
        return null;
    }

    ActivityAttributeCardFriend openCard(int id) {
        ActivityAttributeCardFriend.start(main, id, false);
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityAttributeCardFriend);
        ActivityAttributeCardFriend card = (ActivityAttributeCardFriend) shown;
        assertTrue(driver.waitFor(() -> card.friendInfo != null && card.isFriend, WAIT));
        return card;
    }

    /** F6: a remark set on the card renames bob in contacts and titles his chat. */
    @Test
    public void f6_remarkShowsInContactsAndChatTitle() {
        ActivityAttributeCardFriend card = openCard(BOB);
        card.findViewById(R.id.setRemarkName).performClick();
        driver.idle();
        card.remarkEdit.setText("Bobby");
        card.remarkDialog.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> "Bobby".equals(World.get().friendOf(ALICE, BOB).remark), WAIT));
        assertTrue(driver.waitFor(() -> "Bobby".equals(row(contacts, BOB).name), WAIT));

        ActivityChatNew.launch(card, BOB, 1);
        Activity chat = driver.follow(WAIT, null);
        assertTrue(String.valueOf(chat), chat instanceof ActivityChatNew);
        assertTrue(driver.waitFor(() -> "Bobby".equals(((TextView) chat.findViewById(R.id.title)).getText().toString()), WAIT));
    }

    /** F5: deleting bob on his card removes him on the server and his row in contacts. */
    @Test
    public void f5_deleteFriendRemovesTheRow() {
        ActivityAttributeCardFriend card = openCard(BOB);
        card.showFriendActionDialog();
        driver.idle();
        card.deleteDialog.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> !World.get().areFriends(ALICE, BOB), WAIT));
        assertTrue(driver.waitFor(() -> row(contacts, BOB) == null, WAIT));
        assertTrue(card.isFinishing());
        assertFalse(World.get().areFriends(BOB, ALICE));
    }
}
