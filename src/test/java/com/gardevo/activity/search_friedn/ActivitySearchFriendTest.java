package com.gardevo.activity.search_friedn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.businesscard.ContactSortKey;
import app.friends.list.FriendListFragment;
import app.spi.menu.MenuItem;
import stub.BizServer;
import stub.World;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding friends (JOBS F1, F8 from the other side): alice searches people from the contacts "+"
 * menu's search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchFriendTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, DAVE = 10004;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        main = (ActivityMain) driver.loginFromStart("alice", "alice123", WAIT);
        driver.waitFor(() -> main.itemDatas.size() > 0, WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    ActivitySearchFriend openSearch() {
        // as the contacts "+" menu opens it (AddMenuItemClickListener, position 0)
        Intent intent = new Intent(main, ActivitySearchFriend.class);
        intent.putExtra("type", "friend");
        return (ActivitySearchFriend) driver.open(intent);
    }

    /** F1: dave is found by name, a request with a greeting goes out; dave accepts and alice sees him in contacts. */
    @Test
    public void f1_searchSendRequestAcceptedShowsInContacts() throws Exception {
        World.get().userById(DAVE).isValidate = "1";
        ActivitySearchFriend search = openSearch();
        driver.type("edit_text", "Dave");
        assertTrue(search.searchButton.isEnabled());
        driver.click("btn_search");
        assertTrue(driver.waitFor(() -> search.searchResults.size() == 1, WAIT));
        assertEquals(String.valueOf(DAVE), search.searchResults.get(0).userId);

        ListView list = search.resultList;
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_add).performClick();
        driver.idle();
        assertTrue(search.secondLoadHelper.isShowing());
        search.secondEdit.setText("hi, it is alice");
        search.secondLoadHelper.positiveButton.performClick();
        assertTrue(driver.waitFor(() -> !World.get().validates.isEmpty(), WAIT));
        World.Validate request = World.get().validates.get(World.get().validates.size() - 1);
        assertEquals(ALICE, request.fromUserId);
        assertEquals(DAVE, request.toUserId);
        assertEquals("hi, it is alice", request.content);

        // dave accepts on his side of the stand-in
        String daveToken = World.get().login("dave", "dave123");
        assertEquals(0, post(daveToken, "S20190611009", "infoId=" + request.id + "&myUserId=" + DAVE + "&oprFlag=1"));
        assertTrue(World.get().areFriends(ALICE, DAVE));

        // back in contacts, a pull to refresh shows him
        search.finish();
        driver.settle();
        FriendListFragment contacts = null;
        for (MenuItem item : main.itemDatas) {
            if (item.fragment instanceof FriendListFragment) contacts = (FriendListFragment) item.fragment;
        }
        final FriendListFragment list2 = contacts;
        list2.loadFriendList();
        assertTrue(driver.waitFor(() -> has(list2, "Dave"), WAIT));
    }

    static boolean has(FriendListFragment f, String name) {
        for (ContactSortKey k : f.friendItems) {
            if (k.sortIndex == 0 && name.equals(k.name)) return true;
        }
        return false;
    }

    /** F1: an empty keyword is refused with the prompt and nothing is searched. */
    @Test
    public void f1_emptyKeywordIsRefused() {
        ActivitySearchFriend search = openSearch();
        driver.type("edit_text", "");
        driver.click("btn_search");
        assertEquals(search.getString(R.string.inputshearchkey), ShadowToast.getTextOfLatestToast());
        assertTrue(search.searchResults.isEmpty());
        assertFalse(search.isFinishing());
    }

    /** A form POST to the business stand-in as another user; returns the reply's code. */
    static int post(String token, String code, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BizServer.get().baseUrl + "/spi?code=" + code).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(body).optInt("code", -1);
    }
}
