package com.gardevo.activity.activity_main;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.ChatMessage;
import app.businesscard.ContactSortKey;
import app.chat.recent.RecentMsgFragment;
import app.friends.list.FriendListFragment;
import app.home.banner.MyWorkFragment;
import app.home.web.WebFragment;
import app.mine.org.MineFragment;
import app.spi.menu.MenuItem;
import app.util.PendingCountTracker;
import stub.ImServer;
import stub.World;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The main screen (JOBS C): alice (10001) logs in from the start and lands on ActivityMain, whose
 * tabs come from the seeded menu list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        PendingCountTracker.instance = null;
        // the user has allowed what the main screen asks for
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS,
                android.Manifest.permission.VIBRATE, android.Manifest.permission.RECORD_AUDIO);
        Activity shown = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
        main = (ActivityMain) shown;
        driver.waitFor(() -> main.itemDatas.size() > 0, WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    <T extends Fragment> T tab(Class<T> type) {
        for (MenuItem item : main.itemDatas) {
            if (type.isInstance(item.fragment)) return type.cast(item.fragment);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** C1: the tabs are the seeded menus in their order, each with the fragment its code names. */
    @Test
    public void c1_tabsFollowTheMenuList() {
        List<String> codes = new ArrayList<>();
        for (MenuItem item : main.itemDatas) codes.add(item.menuCode);
        assertEquals(List.of("message", "addressBook", "firstPage", "workSation", "mine"), codes);
        assertTrue(main.itemDatas.get(0).fragment instanceof RecentMsgFragment);
        assertTrue(main.itemDatas.get(1).fragment instanceof FriendListFragment);
        assertTrue(main.itemDatas.get(2).fragment instanceof WebFragment);
        assertTrue(main.itemDatas.get(3).fragment instanceof MyWorkFragment);
        assertTrue(main.itemDatas.get(4).fragment instanceof MineFragment);
        assertEquals(5, main.gg_content.getAdapter().getCount());
        // the first tab is the one shown
        assertFalse(main.itemDatas.get(0).fragment.isHidden());
        assertTrue(main.itemDatas.get(1).fragment.isHidden());

        // tapping a tab shows its fragment and hides the others
        main.gg_content.performItemClick(null, 1, 1);
        driver.idle();
        assertFalse(main.itemDatas.get(1).fragment.isHidden());
        assertTrue(main.itemDatas.get(0).fragment.isHidden());
    }

    /** C2 + C11: a message from bob shows in recent conversations with its badge and raises the counter. */
    @Test
    public void c2_incomingMessageShowsWithBadge() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        ImServer.get().sendTextAs(BOB, ALICE, 1, "hello alice");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null && "Bob".equals(row(recent, BOB).displayName), WAIT));
        ChatMessage row = row(recent, BOB);
        assertEquals("hello alice", row.content);
        assertEquals(1, row.badgeCount);
        assertEquals(1, PendingCountTracker.getInstance().totalCount);

        ImServer.get().sendTextAs(BOB, ALICE, 1, "are you there");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null && row(recent, BOB).badgeCount == 2, WAIT));
        assertEquals("are you there", row(recent, BOB).content);
        assertEquals(2, PendingCountTracker.getInstance().totalCount);
        // the badge is drawn on the row
        View item = recent.recyclerView.getLayoutManager().findViewByPosition(recent.sessions.indexOf(row(recent, BOB)));
        assertNotNull(item);
        assertEquals("2", ((android.widget.TextView) item.findViewById(com.gardevo.R.id.recent_unread)).getText().toString());
    }

    /** C2: a long press pins a conversation above newer ones; delete removes it; a tap opens the chat. */
    @Test
    public void c2_pinDeleteAndOpen() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        ImServer.get().sendTextAs(BOB, ALICE, 1, "first");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null, WAIT));
        ImServer.get().sendTextAs(10003, ALICE, 1, "later");
        assertTrue(driver.waitFor(() -> row(recent, 10003) != null && recent.sessions.get(0).targetId == 10003, WAIT));

        recent.showSessionMenu(row(recent, BOB));
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(driver.waitFor(() -> recent.sessions.get(0).targetId == BOB && recent.sessions.get(0).pinned, WAIT));

        recent.openSession(row(recent, BOB));
        android.content.Intent chat = driver.nextStarted(WAIT);
        assertEquals(com.gardevo.activity.activity_chat_new.ActivityChatNew.class.getName(), chat.getComponent().getClassName());
        assertEquals(BOB, chat.getIntExtra("id", 0));
        assertEquals(1, chat.getIntExtra("type", 0));

        recent.showSessionMenu(row(recent, BOB));
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(driver.waitFor(() -> row(recent, BOB) == null, WAIT));
        assertEquals(1, PendingCountTracker.getInstance().totalCount);
    }

    static ChatMessage row(RecentMsgFragment recent, int id) {
        for (ChatMessage m : recent.sessions) {
            if (m.targetId == id && m.role == 1) return m;
        }
        return null;
    }

    /** C3: the seeded friends and the root org appear in contacts. */
    @Test
    public void c3_friendsAndOrgInContacts() {
        FriendListFragment contacts = tab(FriendListFragment.class);
        assertTrue(driver.waitFor(() -> contact(contacts, 0, "Bob") != null, WAIT));
        assertNotNull(contact(contacts, 0, "Carol"));
        assertEquals(BOB, contact(contacts, 0, "Bob").count);
        assertNotNull(contact(contacts, 10, "Northwind Works"));
    }

    static ContactSortKey contact(FriendListFragment f, int sortIndex, String name) {
        for (ContactSortKey k : f.friendItems) {
            if (k.sortIndex == sortIndex && name.equals(k.name)) return k;
        }
        return null;
    }

    /** C10: picking the other organisation switches it on the server and reloads every tab. */
    @Test
    public void c10_switchOrganisationReloadsTheMenus() {
        MineFragment mine = tab(MineFragment.class);
        Fragment before = main.itemDatas.get(0).fragment;
        mine.changeOrgLayout.performClick();
        assertTrue(driver.waitFor(() -> mine.orgPopup != null && mine.orgPopup.isShowing(), WAIT));
        String other = World.get().userById(ALICE).rootOrg.equals("ORG1") ? "ORG2" : "ORG1";
        int position = -1;
        for (int i = 0; i < mine.orgList.size(); i++) {
            if (other.equals(mine.orgList.get(i).orgCode)) position = i;
        }
        assertTrue(position >= 0);
        ListView list = mine.orgListView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(driver.waitFor(() -> main.itemDatas.size() == 5 && main.itemDatas.get(0).fragment != before, WAIT));
        assertEquals(other, World.get().userById(ALICE).rootOrg);
        assertNotSame(before, main.itemDatas.get(0).fragment);
        assertTrue(main.itemDatas.get(0).fragment instanceof RecentMsgFragment);
    }
}
