package com.gardevo.activity.activity_main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.AppDriver;
import com.gardevo.activity.ActivityGroupTeam;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.CardManager;
import app.businesscard.ChatMessage;
import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.chat.recent.RecentMsgFragment;
import app.friends.list.FriendListFragment;
import app.home.banner.MyWorkFragment;
import app.home.web.WebFragment;
import app.mine.org.MineFragment;
import app.spi.menu.MenuItem;
import app.util.PendingCountTracker;
import app.util.UserCache;
import stub.BizServer;
import stub.ImServer;
import stub.World;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The main screen: alice (10001) logs in from the start and lands on ActivityMain, whose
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
        UserCache.instance = null;
        main = driver.loginToMain("alice", "alice123", WAIT);
        // the user skips the start picture that covers the tabs for its first seconds
        driver.tap(main.jumpText);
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

    /** The tabs are the seeded menus in their order, each with the fragment its code names. */
    @Test
    public void tabsFollowTheMenuList() {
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
        driver.tapRow(main.gg_content, 1);
        driver.idle();
        assertFalse(main.itemDatas.get(1).fragment.isHidden());
        assertTrue(main.itemDatas.get(0).fragment.isHidden());
    }

    /** A message from bob shows in recent conversations with its badge and raises the counter. */
    @Test
    public void incomingMessageShowsWithBadge() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hello alice");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null && "Bob".equals(row(recent, BOB).displayName), WAIT));
        ChatMessage row = row(recent, BOB);
        assertEquals("hello alice", row.content);
        assertEquals(1, row.badgeCount);
        assertEquals(1, PendingCountTracker.getInstance().totalCount);

        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "are you there");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null && row(recent, BOB).badgeCount == 2, WAIT));
        assertEquals("are you there", row(recent, BOB).content);
        assertEquals(2, PendingCountTracker.getInstance().totalCount);
        // the badge is drawn on the row
        View item = recent.recyclerView.getLayoutManager().findViewByPosition(recent.sessions.indexOf(row(recent, BOB)));
        assertNotNull(item);
        assertEquals("2", ((android.widget.TextView) item.findViewById(com.gardevo.R.id.recent_unread)).getText().toString());
    }

    /** A long press pins a conversation above newer ones; delete removes it; a tap opens the chat. */
    @Test
    public void pinDeleteAndOpen() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "first");
        assertTrue(driver.waitFor(() -> row(recent, BOB) != null, WAIT));
        ImServer.get().sendTextAs(10003, ALICE, ImServer.ROLE_USER, "later");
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

    /** The title "+" menu (built by the contacts tab's code) offers a group of each category. */
    @Test
    public void addMenu() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        assertTrue(driver.waitFor(() -> recent.groups.size() == 2, WAIT));
        driver.tap(recent.moreButton);
        assertTrue(recent.popupWindow.isShowing());
        List<String> keys = new ArrayList<>();
        for (app.main.PopupMenuItem item : recent.popupItems) keys.add(item.key);
        assertEquals(List.of("add", "1", "2", "search"), keys);
        driver.click("创建Interest groups");
        Intent create = driver.nextStarted(WAIT);
        assertEquals(com.gardevo.activity.create_group.ActivityCreateGroup.class.getName(), create.getComponent().getClassName());
        assertEquals("2", create.getStringExtra("code"));
    }

    static ChatMessage row(RecentMsgFragment recent, int id) {
        for (ChatMessage m : recent.sessions) {
            if (m.targetId == id && m.role == 1) return m;
        }
        return null;
    }

    /** The seeded friends and the root org appear in contacts. */
    @Test
    public void friendsAndOrgInContacts() {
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

    /** Shows tab i as a tap on the grid would. */
    void showTab(int i) {
        driver.tapRow(main.gg_content, i);
        driver.idle();
    }

    /** Taps row i of a list as a finger does: the part of the shown row that reacts to a tap. */
    void tapListRow(RecyclerView list, int position) {
        View v = tappable(driver.row(list, position));
        assertNotNull(v);
        driver.tap(v);
    }

    static View tappable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tappable(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Opens the screen the app started last, as the system would. */
    Activity openNext() {
        Intent next = driver.nextStarted(WAIT);
        assertNotNull(next);
        return driver.open(next);
    }

    static ContactSortKey row(List<ContactSortKey> rows, int sortIndex, String name) {
        for (ContactSortKey k : rows) {
            if (k.sortIndex == sortIndex && (name == null || name.equals(k.name))) return k;
        }
        return null;
    }

    /** The org row opens the org tree level by level; a member opens the member detail, whose dial fills the dialer. */
    @Test
    public void orgTreeAndMemberDetail() {
        FriendListFragment contacts = tab(FriendListFragment.class);
        showTab(1);
        assertTrue(driver.waitFor(() -> contact(contacts, 10, "Northwind Works") != null, WAIT));
        driver.tapRow(contacts.recyclerView, contacts.friendItems.indexOf(contact(contacts, 10, "Northwind Works")));
        ActivityOrgGroup root = (ActivityOrgGroup) openNext();
        assertEquals("ORG1", root.groupCode);
        assertTrue(driver.waitFor(() -> row(root.contacts, 12, "Engineering") != null, WAIT));
        assertNotNull(row(root.contacts, 12, "Sales"));

        tapListRow(root.recyclerView, root.contacts.indexOf(row(root.contacts, 12, "Engineering")));
        ActivityOrgGroup dept = (ActivityOrgGroup) openNext();
        assertTrue(driver.waitFor(() -> row(dept.contacts, 13, null) != null, WAIT));
        assertNotNull(row(dept.contacts, 12, "Mobile team"));
        ContactSortKey carol = row(dept.contacts, 13, null);
        assertEquals(10003, carol.count);
        // the member rows come under the letter of their name
        assertEquals("c", dept.contacts.get(dept.contacts.indexOf(carol) - 1).name);

        tapListRow(dept.recyclerView, dept.contacts.indexOf(carol));
        ActivityOrgDetail detail = (ActivityOrgDetail) openNext();
        assertEquals("10003", detail.userId);
        assertEquals("ORG1-02", detail.userCode);
        assertTrue(driver.waitFor(() -> detail.avatarLoader != null && detail.isFriend, WAIT));
        // Dial hands the member's number to the dialer
        driver.tap(detail.saveLocationView);
        Intent dial = driver.nextStarted(WAIT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550103", dial.getDataString());
        driver.tap(detail.tempChatView);
        assertEquals(10003, driver.nextStarted(WAIT).getIntExtra("id", 0));
    }

    /** A category row lists the groups of that category; a group opens its chat. */
    @Test
    public void groupsOfACategory() {
        FriendListFragment contacts = tab(FriendListFragment.class);
        showTab(1);
        assertTrue(driver.waitFor(() -> contact(contacts, 9, "Work groups") != null, WAIT));
        driver.tapRow(contacts.recyclerView, contacts.friendItems.indexOf(contact(contacts, 9, "Work groups")));
        ActivityGroupTeam team = (ActivityGroupTeam) openNext();
        assertTrue(driver.waitFor(() -> row(team.members, 7, "Mobile release") != null, WAIT));
        assertEquals(1, team.members.size());
        assertEquals(20001, team.members.get(0).count);
        assertEquals(3, team.members.get(0).type);
        // the group is kept in the name cache (user_team)
        assertTrue(driver.waitFor(() -> UserCache.getInstance().teamMap.containsKey("20001"), WAIT));

        tapListRow(team.teamList, 0);
        Intent chat = driver.nextStarted(WAIT);
        assertEquals(com.gardevo.activity.activity_chat_new.ActivityChatNew.class.getName(), chat.getComponent().getClassName());
        assertEquals(20001, chat.getIntExtra("id", 0));
        assertEquals(2, chat.getIntExtra("type", 0));
    }

    /** The workbench lists the seeded modules by system; a module and "more" open their pages. */
    @Test
    public void workbenchModules() {
        MyWorkFragment work = tab(MyWorkFragment.class);
        showTab(3);
        assertTrue(driver.waitFor(() -> work.works.size() == 1, WAIT));
        assertEquals("Office", work.works.get(0).title);
        assertEquals(2, work.works.get(0).subItems.size());
        // the banner pictures turn one page every 3 s
        assertEquals(List.of(BizServer.get().baseUrl + "/uploadfiles/banner/banner-1.png",
                BizServer.get().baseUrl + "/uploadfiles/banner/banner-2.png"), work.bannerUrls);
        int banner = work.bannerPager.getCurrentItem();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(banner + 1, work.bannerPager.getCurrentItem());
        driver.idle();
        driver.click("Leave requests");
        driver.idle();
        Intent page = driver.nextStarted(WAIT);
        assertEquals(com.gardevo.activity.activity_web.ActivityWebTitle.class.getName(), page.getComponent().getClassName());
        assertEquals(BizServer.get().baseUrl + "/h/leave", page.getStringExtra("url"));

        driver.tap(work.moreIcon);
        Intent more = driver.nextStarted(WAIT);
        assertEquals(ServerUrls.mngHost + "/h/IPLATFORMIM_GA2LKNHT1", more.getStringExtra("url"));
    }

    /** The home tab loads the menu's page in its web view with the login token as cookie. */
    @Test
    public void homeWebTab() {
        WebFragment web = tab(WebFragment.class);
        String url = BizServer.get().baseUrl + "/h/home";
        assertEquals(url, web.url);
        assertEquals(url, org.robolectric.Shadows.shadowOf(web.webView).getLastLoadedUrl());
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        assertTrue(String.valueOf(cookie), cookie.contains("_iplatform_auth_=" + CardManager.getInstance().token));
    }

    /** The mine tab shows my card; card, collection, feedback and settings open their screens; a pull redraws the card. */
    @Test
    public void mineTab() {
        MineFragment mine = tab(MineFragment.class);
        showTab(4);
        View card = main.findViewById(com.gardevo.R.id.layout_my_info_bg);
        assertEquals("Alice Moss", ((android.widget.TextView) card.findViewById(com.gardevo.R.id.name)).getText().toString());
        driver.tap(card);
        assertEquals(com.gardevo.activity.activity_user_detail.ActivityMyDetail.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());
        driver.tap(card.findViewById(com.gardevo.R.id.my_code));
        assertEquals(String.valueOf(ALICE), driver.nextStarted(WAIT).getStringExtra("id"));
        driver.tap(mine.collectLayout);
        assertEquals(com.gardevo.activity.activity_collect.ActivityMyCollect.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());
        driver.tap(mine.feedbackLayout);
        assertEquals(com.gardevo.activity.activty_help_feedback.ActivityHelpFeedback.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());
        driver.tap(mine.moreIcon);
        assertEquals(com.gardevo.activity.set_pack.ActivitySet.class.getName(), driver.nextStarted(WAIT).getComponent().getClassName());

        World.get().userById(ALICE).name = "Alice Quay";
        new app.mine.org.MineRefreshListener(mine).onRefresh();
        assertTrue(driver.waitFor(() -> "Alice Quay".equals(((android.widget.TextView) card.findViewById(com.gardevo.R.id.name)).getText().toString()), WAIT));
    }

    /**
     * The server's start pictures are saved and the one for this screen shape downloaded; the
     * next main screen shows it over the tabs with a countdown that then hides it.
     */
    @Test
    public void startPictureWithCountdown() {
        String name = main.getScreentype() == 1 ? "start-3.png" : "start-2.png";
        File served = new File(BizServer.get().files, "/uploadfiles/start/" + name);
        File pic = new File(d.u.AppUtils.imageDir(main) + name);
        assertTrue(driver.waitFor(() -> served.isFile() && pic.length() == served.length(), WAIT));

        ActivityMain again = (ActivityMain) driver.open(new Intent(driver.app, ActivityMain.class));
        assertEquals(View.VISIBLE, again.loadingLayout.getVisibility());
        assertEquals(again.getString(com.gardevo.R.string.jumpTo, "5"), again.jumpText.getText().toString());
        // the picture from the cache folder (portrait), not the bundled square one
        assertTrue(driver.waitFor(() -> again.loadingImage.getDrawable() != null
                && again.loadingImage.getDrawable().getIntrinsicHeight() > again.loadingImage.getDrawable().getIntrinsicWidth(), WAIT));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(again.getString(com.gardevo.R.string.jumpTo, "2"), again.jumpText.getText().toString());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, again.loadingLayout.getVisibility());
    }

    /** On MIUI the unread total reaches the launcher as its badge broadcast. */
    @Test
    public void launcherBadge() {
        org.robolectric.shadows.ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "hello alice");
        assertTrue(driver.waitFor(() -> "1".equals(badge()), WAIT));
    }

    String badge() {
        String text = null;
        for (Intent i : org.robolectric.Shadows.shadowOf(driver.app).getBroadcastIntents()) {
            if ("android.intent.action.APPLICATION_MESSAGE_UPDATE".equals(i.getAction())) {
                text = i.getStringExtra("android.intent.extra.update_application_message_text");
            }
        }
        return text;
    }

    /**
     * A main screen without the permissions asks for them (rc 1000), then for the battery
     * exemption; with notifications off it offers their settings, and "don't remind" keeps the
     * prompt away.
     */
    @Test
    public void permissionAndNotificationPrompts() {
        String[] asked = {android.Manifest.permission.WRITE_SETTINGS, android.Manifest.permission.VIBRATE,
                android.Manifest.permission.RECORD_AUDIO};
        org.robolectric.Shadows.shadowOf(driver.app).denyPermissions(asked);
        org.robolectric.Shadows.shadowOf((android.app.NotificationManager) driver.app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityMain again = (ActivityMain) driver.open(new Intent(driver.app, ActivityMain.class));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                org.robolectric.Shadows.shadowOf(again).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(List.of(asked), List.of(request.requestedPermissions));
        again.onRequestPermissionsResult(1000, asked, new int[]{-1, -1, -1});
        Intent battery = driver.nextStarted(WAIT);
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + driver.app.getPackageName(), battery.getDataString());

        driver.tap(((androidx.appcompat.app.AlertDialog) driver.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        driver.idle();
        Intent settings = driver.nextStarted(WAIT);
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(driver.app.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        driver.open(new Intent(driver.app, ActivityMain.class));
        driver.tap(((androidx.appcompat.app.AlertDialog) driver.dialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        driver.idle();
        assertEquals("11", app.util.PrefsUtils.getString2("notDialog"));
        driver.open(new Intent(driver.app, ActivityMain.class));
        assertEquals(null, driver.dialog());
    }

    /**
     * A sender not yet known is looked up once (S20190611001), named in recent conversations
     * and kept in the cache and its table user_info.
     */
    @Test
    public void unknownSenderNamedAndCached() {
        RecentMsgFragment recent = tab(RecentMsgFragment.class);
        assertFalse(UserCache.getInstance().userInfoMap.containsKey("10004"));
        ImServer.get().sendTextAs(10004, ALICE, ImServer.ROLE_USER, "front desk here");
        assertTrue(driver.waitFor(() -> row(recent, 10004) != null && "Dave Ford".equals(row(recent, 10004).displayName), WAIT));
        assertEquals("front desk here", row(recent, 10004).content);
        assertEquals("Dave Ford", UserCache.getInstance().userInfoMap.get("10004").userName);
        android.database.sqlite.SQLiteDatabase db = new app.db.DbHelper(driver.app).getReadableDatabase();
        try (android.database.Cursor c = db.rawQuery("SELECT user_name FROM user_info WHERE user_id=?", new String[]{"10004"})) {
            assertTrue("no user_info row", c.moveToFirst());
            assertEquals("Dave Ford", c.getString(0));
        }
    }

    /** Picking the other organisation switches it on the server and reloads every tab. */
    @Test
    public void switchOrganisationReloadsTheMenus() {
        MineFragment mine = tab(MineFragment.class);
        Fragment before = main.itemDatas.get(0).fragment;
        showTab(4);
        driver.tap(mine.changeOrgLayout);
        assertTrue(driver.waitFor(() -> mine.orgPopup != null && mine.orgPopup.isShowing(), WAIT));
        String other = World.get().userById(ALICE).rootOrg.equals("ORG1") ? "ORG2" : "ORG1";
        int position = -1;
        for (int i = 0; i < mine.orgList.size(); i++) {
            if (other.equals(mine.orgList.get(i).orgCode)) position = i;
        }
        assertTrue(position >= 0);
        driver.tapRow(mine.orgListView, position);
        assertTrue(driver.waitFor(() -> main.itemDatas.size() == 5 && main.itemDatas.get(0).fragment != before, WAIT));
        assertEquals(other, World.get().userById(ALICE).rootOrg);
        assertNotSame(before, main.itemDatas.get(0).fragment);
        assertTrue(main.itemDatas.get(0).fragment instanceof RecentMsgFragment);
    }

    /** The organisation list arriving after the main screen closed is dropped, with no crash. */
    @Test
    public void organisationListAfterLeavingIsDropped() {
        MineFragment mine = tab(MineFragment.class);
        showTab(4);
        // the stand-in server answers only once the screen is gone
        synchronized (World.get()) {
            driver.tap(mine.changeOrgLayout);
            main.finish();
            driver.settle();
        }
        assertFalse(driver.waitFor(() -> mine.orgPopup != null, 3000));
    }
}
