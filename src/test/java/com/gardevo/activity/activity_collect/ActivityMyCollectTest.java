package com.gardevo.activity.activity_collect;

import android.app.Activity;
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

import app.favorite.FavoriteItem;
import app.favorite.FavoriteRequest;
import app.favorite.FavoriteResult;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The collection (JOBS G): alice collects from a chat, lists, deletes, writes and edits notes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCollectTest {
    static final long WAIT = 3000;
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
        Activity shown = driver.open(new Intent(driver.app, ActivityMyCollect.class));
        return (ActivityMyCollect) shown;
    }

    static FavoriteItem listed(ActivityMyCollect collect, String content) {
        for (FavoriteItem item : collect.collects) {
            if (content.equals(item.content)) return item;
        }
        return null;
    }

    /** G6 + G1 + G4: a text collected from the chat is in the list; deleting it removes it. */
    @Test
    public void g6_collectedChatTextIsListedThenDeleted() {
        ActivityChatNew.launch(driver.current, ActivityChatNewTest.BOB, 1);
        ActivityChatNew chat = (ActivityChatNew) driver.follow(WAIT, null);
        ImServer.get().sendTextAs(ActivityChatNewTest.BOB, ActivityChatNewTest.ALICE, 1, "keep this");
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "keep this") != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, "keep this", 6);
        driver.waitFor(() -> false, 300);

        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> listed(collect, "keep this") != null, WAIT));
        int index = collect.collects.indexOf(listed(collect, "keep this"));
        collect.adapter.itemListener.onItemAction(index, 3);
        driver.click(collect.getString(R.string.sure));
        assertTrue(driver.waitFor(() -> listed(collect, "keep this") == null, WAIT));
        collect.loadCollects("");
        driver.waitFor(() -> false, 300);
        assertNull(listed(collect, "keep this"));
    }

    /** G3: a note written and then edited keeps the new text. */
    @Test
    public void g3_noteWrittenAndEditedKeepsNewText() {
        ActivityMyCollect collect = openCollection();
        driver.waitFor(() -> false, 300);
        ActivityMyCollectTextAdd.launchEdit(collect, "", "", 0);
        ActivityMyCollectTextAdd add = (ActivityMyCollectTextAdd) driver.follow(WAIT, null);
        add.inputEdit.setText("buy milk");
        add.topBackClick();
        driver.waitFor(() -> add.isFinishing(), WAIT);
        driver.settle();
        driver.current = collect;

        collect.loadCollects("");
        assertTrue(driver.waitFor(() -> listed(collect, "buy milk") != null, WAIT));
        FavoriteItem note = listed(collect, "buy milk");
        int index = collect.collects.indexOf(note);
        ActivityMyCollectTextAdd.launchEdit(collect, note.content, note.id, index);
        ActivityMyCollectTextAdd edit = (ActivityMyCollectTextAdd) driver.follow(WAIT, null);
        assertEquals("buy milk", edit.inputEdit.getText().toString());
        edit.inputEdit.setText("buy oat milk");
        edit.topBackClick();
        driver.waitFor(() -> edit.isFinishing(), WAIT);
        driver.settle();
        driver.current = collect;
        assertTrue(driver.waitFor(() -> listed(collect, "buy oat milk") != null, WAIT));

        collect.loadCollects("");
        assertTrue(driver.waitFor(() -> listed(collect, "buy oat milk") != null && listed(collect, "buy milk") == null, WAIT));
    }

    /** G5: a collected text forwarded from the collection arrives in the chosen chat. */
    @Test
    public void g5_collectedTextForwardedToChat() {
        ImServer.get().sendTextAs(10003, ActivityChatNewTest.ALICE, 1, "hi from carol");
        ActivityChatNew.launch(driver.current, ActivityChatNewTest.BOB, 1);
        ActivityChatNew chat = (ActivityChatNew) driver.follow(WAIT, null);
        ImServer.get().sendTextAs(ActivityChatNewTest.BOB, ActivityChatNewTest.ALICE, 1, "worth keeping");
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "worth keeping") != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, "worth keeping", 6);
        driver.waitFor(() -> false, 300);

        ActivityMyCollect collect = openCollection();
        assertTrue(driver.waitFor(() -> listed(collect, "worth keeping") != null, WAIT));
        collect.adapter.itemListener.onItemAction(collect.collects.indexOf(listed(collect, "worth keeping")), 5);
        Intent forward = driver.nextStarted(WAIT);
        assertEquals("app_share", forward.getAction());
        com.gardevo.activity.activity_share.ActivityShare share =
                (com.gardevo.activity.activity_share.ActivityShare) driver.open(forward);
        app.share.friend.FriendShareFragment fragment = (app.share.friend.FriendShareFragment) share
                .getSupportFragmentManager().findFragmentById(R.id.layoutShareUserList);
        int[] carol = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < fragment.presenter.recentContacts.size(); i++) {
                if (fragment.presenter.recentContacts.get(i).targetId == 10003) carol[0] = i;
            }
            return carol[0] >= 0;
        }, WAIT));
        fragment.adapter.listener.onItemAction(carol[0], 0);
        driver.click(share.getString(R.string.changeSend));
        assertTrue(driver.waitFor(() -> {
            for (com.taldalia.sdk.msg.MsgInfo m : ImServer.get().history(10003, ActivityChatNewTest.ALICE, 1, -1, 0, 100)) {
                if (m.senderId == ActivityChatNewTest.ALICE && "worth keeping".equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }
}
